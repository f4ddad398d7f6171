package com.obdevo.xbplayer.business.smb;

import android.app.Activity;

import com.obdevo.xbplayer.business.ResultCallback;

/**
 * Logs in to SMB servers for a screen: with the user saved for the server, else through a login
 * prompt over the screen. Callbacks get true once the server accepted a login, false when the
 * prompt was cancelled.
 */
public class SmbLoginHelper {
    final Activity activity;

    public SmbLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tries the saved user of the server at ip, and prompts when there is none or it is refused.
     */
    public void connect(String ip, ResultCallback<Boolean> callback) {
        // The auto-login callback gets this helper so it can fall back to showLogin for the same
        // ip and callback.
        SmbManager.getInstance().autoConnect(ip, new SmbAutoLoginCallback(this, ip, callback));
    }

    /**
     * The server refused a listing with the login in use: prompts for another one.
     */
    public void verifyAccess(String server, ResultCallback<Boolean> callback) {
        showLogin(server, callback);
    }

    /**
     * A finishing screen can't host the prompt, so the callback gets false at once, the same
     * answer as a cancelled prompt.
     */
    final void showLogin(String ip, ResultCallback<Boolean> callback) {
        if (activity.isFinishing()) {
            callback.onResult(false);
            return;
        }
        new SmbLoginDialog(activity, ip, callback).show();
    }
}
