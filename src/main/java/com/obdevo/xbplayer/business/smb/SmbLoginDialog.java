package com.obdevo.xbplayer.business.smb;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.util.ScreenUtils;

/**
 * Asks for the user name and password of one server. OK logs in through SmbManager.connect and
 * closes the prompt once the server accepts (a refused login shows message_auth_error and the
 * prompt stays); Cancel or Back close it with a false result.
 */
class SmbLoginDialog extends Dialog {
    final String ip;
    final ResultCallback<Boolean> callback;
    final EditText userEdit;
    final EditText passwordEdit;
    final Button confirmButton;

    SmbLoginDialog(Activity activity, String ip, ResultCallback<Boolean> callback) {
        super(activity, R.style.DecorDialog);
        this.ip = ip;
        this.callback = callback;
        setContentView(R.layout.dialog_smb_login);
        ScreenUtils.scaleView(getWindow().getDecorView());

        ((TextView) findViewById(R.id.smb_login_server)).setText(ip);
        userEdit = (EditText) findViewById(R.id.smb_login_user);
        passwordEdit = (EditText) findViewById(R.id.smb_login_password);
        confirmButton = (Button) findViewById(R.id.smb_login_ok);
        confirmButton.setOnClickListener(new SmbLoginConfirmListener(this));
        SmbLoginCancelListener cancelListener = new SmbLoginCancelListener(this);
        findViewById(R.id.smb_login_cancel).setOnClickListener(cancelListener);
        // Back runs through the same listener as the Cancel button.
        setOnCancelListener(cancelListener);
    }

    /**
     * Sends the entered user and password to SmbManager.connect, whose result goes to
     * SmbLoginResultCallback.
     */
    final void login() {
        // The user name is trimmed; the password is taken as typed, since spaces may belong to it.
        String user = userEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Disabled so repeated clicks do not start more logins while one is running.
        confirmButton.setEnabled(false);
        SmbManager.getInstance().connect(user, password, ip, new SmbLoginResultCallback(this));
    }
}
