/*
 * Timer job that watches a ScanStateManager. While it is busy, each run posts IndexEvent(5); once
 * it is idle, the run stops polling, posts IndexEvent(7) and ends.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;

import java.util.TimerTask;

class SmbPollTask extends TimerTask {
    final ScanStateManager owner;

    SmbPollTask(ScanStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isBusy()) {
            this.owner.stopPolling();
            TaskPoster.postEvent(new IndexEvent(7));
            return;
        }
        TaskPoster.postEvent(new IndexEvent(5));
    }
}
