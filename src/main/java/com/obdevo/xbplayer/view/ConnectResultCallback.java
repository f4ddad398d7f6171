/*
 * When a connection attempt reports success, opens the given address as a folder on the LAN
 * screen; a null or false result does nothing.
 */
package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.business.ResultCallback;

class ConnectResultCallback implements ResultCallback<Boolean> {

    final LanActivity activity;

    /**
     * The address that is passed back to openFolder on success.
     */
    final String address;

    ConnectResultCallback(LanActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            activity.openFolder(address);
        }
    }
}
