/*
 * Moves the main screen's focus highlighter onto whichever view gains focus. Losing focus does
 * nothing here.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

class MainFocusListener implements View.OnFocusChangeListener {

    final MainActivity activity;

    MainFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.focusHighlighter.highlight(v);
        }
    }
}
