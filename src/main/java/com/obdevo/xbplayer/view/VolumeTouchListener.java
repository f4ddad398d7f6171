package com.obdevo.xbplayer.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a volume tile moves the focus to it; the touch goes on to the click listener.
 */
class VolumeTouchListener implements View.OnTouchListener {

    final VolumeActivity activity;

    VolumeTouchListener(VolumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // requestFocusFromTouch lets the tile take focus even in touch mode.
            v.requestFocusFromTouch();
        }
        // false leaves the touch to the normal click handling.
        return false;
    }
}
