package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.settings.AppPreferences;

/**
 * Saves whatever toggleOption returns for fifthValue as the LAN (SMB) videos setting.
 */
class SmbToggleClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SmbToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value toggleOption returns is what gets stored, so it must be the new state of the
        // setting.
        AppPreferences.setSmbEnabled(activity.toggleOption(activity.fifthValue));
    }
}
