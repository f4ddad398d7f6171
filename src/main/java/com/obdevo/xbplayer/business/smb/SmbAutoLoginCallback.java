package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.ResultCallback;

/**
 * Result of the login with the saved user: passes success on, and prompts otherwise.
 */
class SmbAutoLoginCallback implements ResultCallback<Boolean> {
    final SmbLoginHelper loginHelper;
    final String ip;
    final ResultCallback<Boolean> callback;

    SmbAutoLoginCallback(SmbLoginHelper loginHelper, String ip, ResultCallback<Boolean> callback) {
        this.loginHelper = loginHelper;
        this.ip = ip;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        // A null result counts as a failure, so the prompt is shown then too.
        if (result != null && result) {
            callback.onResult(true);
        } else {
            // The prompt's own result goes straight to the caller's callback.
            loginHelper.showLogin(ip, callback);
        }
    }
}
