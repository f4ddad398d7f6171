package com.obdevo.xbplayer.business.smb;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button and Back: the prompt closes and the login counts as failed.
 */
class SmbLoginCancelListener implements View.OnClickListener, DialogInterface.OnCancelListener {
    final SmbLoginDialog owner;

    SmbLoginCancelListener(SmbLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Dialog.cancel calls the cancel listener, so the button and Back both report false
        // through onCancel.
        owner.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.callback.onResult(false);
    }
}
