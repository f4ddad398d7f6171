/*
 * Handles D-pad presses on the player. Up shows the media controller, and down and back hide it;
 * each of these presses is consumed. Key releases and all other keys return false, so default
 * handling runs.
 */
package com.obdevo.xbplayer.view;

import android.view.KeyEvent;
import android.view.View;

class PlayerDpadKeyListener implements View.OnKeyListener {
    final PlayerActivity activity;

    PlayerDpadKeyListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    activity.mediaController.show();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_BACK:
                    activity.mediaController.hide();
                    return true;
            }
        }
        return false;
    }
}
