/*
 * Timer task run once a second while polling. When the owner has no pending tasks left, it stops
 * the timer and posts IndexEvent 4, so the event follows the batch.
 */
package com.obdevo.xbplayer.business.thumb;

import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;

import java.util.TimerTask;

class ThumbPollTask extends TimerTask {

    private final ThumbScanBusiness owner;

    ThumbPollTask(ThumbScanBusiness owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.hasTasks()) {
            owner.stopPolling();
            TaskPoster.postEvent(new IndexEvent(4));
        }
    }
}
