package com.obdevo.xbplayer.view;

import android.view.View;

/**
 * A click on the header goes back, as the Back key does (set on every screen but MainActivity).
 */
class HeaderClickListener implements View.OnClickListener {
    final BaseActivity activity;

    HeaderClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so a screen's own Back handling applies too.
        activity.onBackPressed();
    }
}
