/*
 * Consumes the left, down and up D-pad keys, on both press and release, so default focus moves
 * never happen that way. Right, center and all other keys pass through.
 */
package com.obdevo.xbplayer.view;

import android.view.KeyEvent;
import android.view.View;

class PlayerResetKeyListener implements View.OnKeyListener {
    final PlayerActivity activity;

    PlayerResetKeyListener(PlayerActivity controller) {
        activity = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }
}
