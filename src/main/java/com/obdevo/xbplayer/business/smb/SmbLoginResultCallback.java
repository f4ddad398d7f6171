package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.util.ToastUtils;

/**
 * Result of a login from the prompt.
 */
class SmbLoginResultCallback implements ResultCallback<Boolean> {
    final SmbLoginDialog owner;

    SmbLoginResultCallback(SmbLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {
        // Re-enabled on both outcomes so the user can try again after a refusal.
        owner.confirmButton.setEnabled(true);
        // A null result counts as refused.
        if (result != null && result) {
            owner.dismiss();
            owner.callback.onResult(true);
        } else {
            ToastUtils.show(R.string.message_auth_error);
            // On refusal the prompt stays open with the password cleared, and the screen's
            // callback is not called.
            owner.passwordEdit.setText("");
        }
    }
}
