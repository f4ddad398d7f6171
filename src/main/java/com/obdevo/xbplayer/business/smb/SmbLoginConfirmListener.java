package com.obdevo.xbplayer.business.smb;

import android.view.View;

/**
 * OK button: starts the login with the entered user and password.
 */
class SmbLoginConfirmListener implements View.OnClickListener {
    final SmbLoginDialog owner;

    SmbLoginConfirmListener(SmbLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.login();
    }
}
