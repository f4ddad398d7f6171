/*
 * Remembers the view the user left by pressing up, so that pressing down on the help view sends
 * focus back there. It never consumes a key, so normal focus movement still follows.
 */
package com.obdevo.xbplayer.view;

import android.view.KeyEvent;
import android.view.View;

import com.obdevo.xbplayer.R;

class MainKeyListener implements View.OnKeyListener {

    final MainActivity activity;

    MainKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (v.getId() != R.id.main_help) {
                    // The help view itself is excluded, so pressing up from it does not overwrite
                    // the stored target.
                    activity.returnFocusId = v.getId();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Zero means no view has been stored yet, so the help view keeps its default down
                // target.
                if (v.getId() == R.id.main_help && activity.returnFocusId != 0) {
                    v.setNextFocusDownId(activity.returnFocusId);
                }
            }
        }
        return false;
    }
}
