/*
 * A timer task that asks the LAN screen to request devices again each time it runs, on the timer's
 * own thread.
 */
package com.obdevo.xbplayer.view;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final LanActivity activity;

    RefreshTimerTask(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestDevices();
    }
}
