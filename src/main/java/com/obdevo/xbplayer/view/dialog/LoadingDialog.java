/*
 * Non-focusable progress dialog anchored at the bottom-right of the screen, created only through
 * the static show factory. A Timer checks the progress bar every 30 seconds and closes the dialog
 * once progress has not moved since the previous check. The timer is stopped both by
 * dismissAndCancel and by the dismiss listener. It is also shared with LoadingTimeoutTask through
 * the package-visible progressBar and lastProgress fields.
 */
package com.obdevo.xbplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ScreenUtils;

import java.util.Timer;

public class LoadingDialog extends Dialog {
	private TextView messageView;

	/**
	 * Read by LoadingTimeoutTask on the timer thread to detect stalled progress.
	 */
	ProgressBar progressBar;

	private Timer timer;

	/**
	 * Progress seen at the previous timer check; starting at 0 means a bar that stays at 0 closes
	 * the dialog at the first 30-second check.
	 */
	int lastProgress = 0;

	/**
	 * Private so callers go through show, which also sets the message and makes the dialog
	 * non-cancelable.
	 */
	private LoadingDialog(Context context) {
		super(context, R.style.DecorDialog);
		setContentView(R.layout.dialog_loading);
		initViews();
		startTimer();
		setOnDismissListener(new LoadingDismissListener(this));
	}

	public static LoadingDialog show(Context context, CharSequence message) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// A phone-type, non-focusable window lets the dialog float at the bottom-right without
		// taking key focus from the screen beneath.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		window.setAttributes(params);
	}

	private void initViews() {
		initWindow();

		messageView = (TextView) findViewById(R.id.loading_message);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);

		ScreenUtils.scaleView(getWindow().getDecorView());
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * Stops the timer first so no further timeout check runs once the dialog is gone.
	 */
	public void dismissAndCancel() {
		cancelTimer();
		dismiss();
	}

	public void updateProgress(int progress) {
		setProgress(progress);
	}

	/**
	 * Any earlier timer is cancelled first, so at most one timeout task runs per dialog.
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// 30s检测一次加载进度是否有变化
		timer.schedule(new LoadingTimeoutTask(this), 30 * 1000, 30 * 1000);
	}

	/**
	 * Safe to call more than once: the null check makes later calls no-ops, which matters because
	 * both dismissAndCancel and the dismiss listener call it.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
