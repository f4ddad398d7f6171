package com.obdevo.xbplayer.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * MENU or BACK pressed in the menu list closes the menu.
 */
class MenuKeyListener implements View.OnKeyListener {

    final VideoCategoryActivity activity;
    final ListView listView;

    MenuKeyListener(VideoCategoryActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Both DOWN and UP of these keys are consumed, so neither reaches other handlers; the
            // menu closes once, on release.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.dismissMenu();
            }
            return true;
        }
        return false;
    }
}
