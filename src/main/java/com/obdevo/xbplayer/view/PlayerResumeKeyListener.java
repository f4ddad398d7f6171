/*
 * Consumes the right, down and up d-pad keys on both press and release, so these keys do not move
 * focus or reach later handlers; every other key passes through.
 */
package com.obdevo.xbplayer.view;

import android.view.KeyEvent;
import android.view.View;

class PlayerResumeKeyListener implements View.OnKeyListener {

    final PlayerActivity activity;

    PlayerResumeKeyListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }
}
