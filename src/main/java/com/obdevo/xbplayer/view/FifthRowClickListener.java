package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.settings.AppPreferences;

/**
 * Saves whatever toggleOption returns for fifthValue as the LAN (SMB) videos setting.
 */
class FifthRowClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FifthRowClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setSmbEnabled(activity.toggleOption(activity.fifthValue));
    }
}
