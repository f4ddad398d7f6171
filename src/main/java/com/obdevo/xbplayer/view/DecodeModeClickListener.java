package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.settings.AppPreferences;

/**
 * Switches the player between hardware and software decoding and shows the new mode.
 */
class DecodeModeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    DecodeModeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The saved flag is flipped first so updateThirdValue shows the new mode.
        AppPreferences.setPlayModeEnabled(!AppPreferences.isPlayModeEnabled());
        activity.updateThirdValue();
    }
}
