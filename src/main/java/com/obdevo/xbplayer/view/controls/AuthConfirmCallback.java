/*
 * Handles the answer from the SMB login check: anything but true ends in the hub's auth-failure
 * handling, and true retries the LAN listing without prompting again.
 */
package com.obdevo.xbplayer.view.controls;

import com.obdevo.xbplayer.business.ResultCallback;

class AuthConfirmCallback implements ResultCallback<Boolean> {
    final ConnectionResultCallback owner;

    AuthConfirmCallback(ConnectionResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean confirmed) {
        if (confirmed == null || !confirmed) {
            this.owner.hub.onAuthFailed();
        } else {
            this.owner.hub.requestLanFiles(false);
        }
    }
}
