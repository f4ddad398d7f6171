package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.dialog.SimpleDialog;

/**
 * Opens the about dialog (how to push videos from a phone).
 */
class AboutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds a new dialog on every click, tied to the settings screen.
        new SimpleDialog(activity).show();
    }
}
