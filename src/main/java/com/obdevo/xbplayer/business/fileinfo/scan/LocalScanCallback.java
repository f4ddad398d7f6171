package com.obdevo.xbplayer.business.fileinfo.scan;

import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;

/**
 * Posts IndexEvent 2 once a scan is done. It runs after the task has left the manager's list, so
 * screens reloading on the event already see isScanning() false.
 */
class LocalScanCallback implements ResultCallback<Boolean> {

    private final LocalScanManager owner;

    LocalScanCallback(LocalScanManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean changed) {
        // changed is not read. The event follows every scan, including one that changed nothing.
        TaskPoster.postEvent(new IndexEvent(2));
    }
}
