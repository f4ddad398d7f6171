package com.obdevo.xbplayer.business.fileinfo.scan;

import com.obdevo.xbplayer.business.Producer;

/**
 * One scan of all volumes; its result is whether the library changed.
 */
class LocalScanTask implements Producer<Boolean> {

    private final LocalScanManager owner;

    LocalScanTask(LocalScanManager owner) {
        this.owner = owner;
    }

    @Override
    public Boolean produce() {
        // The whole scan runs on the calling pool thread. An exception from one volume is logged
        // inside scanAll and does not end it.
        return owner.scanAll();
    }
}
