/*
 * Clears the main screen's pending-exit flag when a message with what equal to 1 arrives. The
 * screen is held weakly, so queued messages do not keep it alive, and nothing happens once it is
 * gone.
 */
package com.obdevo.xbplayer.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {

    WeakReference<MainActivity> activityRef;

    MainHandler(MainActivity activity) {
        activityRef = new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            MainActivity activity = activityRef.get();
            if (activity != null) {
                activity.exitPending = false;
            }
        }
    }
}
