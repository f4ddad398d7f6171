/*
 * Wraps one path as a Producer so the task manager can run ThumbScanBusiness.scanFile on it and
 * get its boolean back boxed.
 */
package com.obdevo.xbplayer.business.thumb;

import com.obdevo.xbplayer.business.Producer;

class ThumbCheckTask implements Producer {

    private final ThumbScanBusiness owner;
    private final String path;

    ThumbCheckTask(ThumbScanBusiness owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public Object produce() {
        return owner.scanFile(path);
    }
}
