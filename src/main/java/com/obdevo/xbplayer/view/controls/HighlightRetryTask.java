/*
 * Second attempt at placing the highlight box, run 100 ms after highlight found a zero-sized view.
 * If the view still has no size, nothing happens and no further retry is scheduled.
 */
package com.obdevo.xbplayer.view.controls;

import android.view.View;

class HighlightRetryTask implements Runnable {
    final ViewHighlighter owner;
    final View target;

    HighlightRetryTask(ViewHighlighter owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.target.getWidth() != 0 && this.target.getHeight() != 0) {
            this.owner.positionAround(this.target);
        }
    }
}
