/*
 * Shows a small, non-focusable system-alert dialog in the bottom-right corner with a message and a
 * progress bar. create is the only way in: it swaps the context's base resources to the SDK's set,
 * builds the dialog, sets the message and shows it, then puts the resources back. The constructor
 * inflates the layout and calls initViews, which applies the window parameters and looks up both
 * views before show runs. After that, callers move the bar with setProgress or updateProgress and
 * remove the dialog with close.
 */
package com.obdevo.pushsdk.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.pushsdk.R;
import com.obdevo.pushsdk.tv.util.Environment;
import com.obdevo.pushsdk.tv.util.ScreenScaler;

public class SilentDownloadDialog extends Dialog {
    private TextView messageView;
    private ProgressBar progressBar;

    private SilentDownloadDialog(Context context) {
        super(context, R.style.DT_DIALOG_THEME);
        setContentView(R.layout.silent_down_dialog);
        initViews();
    }

    /**
     * Resources are switched to the SDK's set only while the dialog is built and shown, then
     * restored, also when building or showing it fails. The dialog must not be created through
     * the constructor directly, or the host resources would be used for its layout and theme.
     */
    public static SilentDownloadDialog create(Context context, CharSequence message) {
        //保存原来的Resources
        Resources oldResources = Environment.getBaseResources(context);
        //切换Resources
        Environment.setBaseResources(context, Environment.getResources(context));

        SilentDownloadDialog dialog;
        try {
            dialog = new SilentDownloadDialog(context);
            dialog.setMessage(message);
            // Not cancelable, so the back key does not close it; only close or dismiss does.
            dialog.setCancelable(false);
            dialog.show();
        } finally {
            //还原原来的Resources，建立或显示失败时也还原
            Environment.setBaseResources(context, oldResources);
        }
        
        return dialog;
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // TYPE_SYSTEM_ALERT places the window above other applications' windows instead of tying
        // it to an activity.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.format = PixelFormat.RGBA_8888;
        // Assigning rather than or-ing replaces any flags the theme set; FLAG_NOT_FOCUSABLE leaves
        // key input with the window underneath, so the dialog never takes focus.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        window.setAttributes(lp);
    }


    private void initViews() {
        applyWindowParams();

        messageView = (TextView) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        ScreenScaler.setupView(getWindow().getDecorView());
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }

    public void close() {
        this.dismiss();
    }

    /**
     * Same effect as setProgress.
     */
    public void updateProgress(int percent) {
        setProgress(percent);
    }
}
