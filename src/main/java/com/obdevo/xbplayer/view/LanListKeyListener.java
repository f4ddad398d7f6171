/*
 * Handles remote keys on the LAN screen's list: the menu key closes the menu, and up/down move the
 * selection with wrap-around at both ends. Only key-down events for these three keys are consumed;
 * every other key or action returns false, so default handling still runs.
 */
package com.obdevo.xbplayer.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

class LanListKeyListener implements View.OnKeyListener {

    final LanActivity activity;

    final ListView listView;

    LanListKeyListener(LanActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            activity.dismissMenu();
            handled = true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // With 4 child views, up from 2 moves to 1, and up from 0 wraps to 3; with no
            // selection (-1), up also jumps to the last child.
            int selectedIdx = listView.getSelectedItemPosition();
            if (selectedIdx > 0) {
                selectedIdx--;
            } else {
                // The wrap target is counted from getChildCount, the number of child views
                // currently laid out, not from the adapter's item count.
                selectedIdx = listView.getChildCount() - 1;
            }
            listView.setSelection(selectedIdx);
            handled = true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int selectedIdx = listView.getSelectedItemPosition();
            // With 4 child views, down from 1 moves to 2, and down from 3 wraps to 0; with no
            // selection (-1), down selects 0.
            if (selectedIdx < listView.getChildCount() - 1) {
                selectedIdx++;
            } else {
                selectedIdx = 0;
            }
            listView.setSelection(selectedIdx);
            handled = true;
        }
        return handled;
    }
}
