/*
 * Receives the Boolean result of a thumbnail check and starts the owner's polling timer only when
 * it is true; null or false does nothing.
 */
package com.obdevo.xbplayer.business.thumb;

import com.obdevo.xbplayer.business.ResultCallback;

class ThumbCheckCallback implements ResultCallback<Boolean> {

    private final ThumbScanBusiness owner;

    ThumbCheckCallback(ThumbScanBusiness owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && true == result) {
            owner.startPolling();
        }
    }
}
