/*
 * Background job that posts IndexEvent(6) before starting owner.refresh(), whose return value
 * becomes the task's result.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;

class SmbRefreshTask implements Producer {
    final ScanStateManager owner;

    SmbRefreshTask(ScanStateManager owner) {
        this.owner = owner;
    }

    @Override
    public Object produce() {
        TaskPoster.postEvent(new IndexEvent(6));
        return owner.refresh();
    }
}
