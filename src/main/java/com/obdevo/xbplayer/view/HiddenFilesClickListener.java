/*
 * Sets the show-hidden-files setting, on each click, to the value that the settings screen's
 * toggleOption returns for its firstValue control.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.settings.AppPreferences;

class HiddenFilesClickListener implements View.OnClickListener {
    final SettingActivity activity;

    HiddenFilesClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setShowHiddenFiles(activity.toggleOption(activity.firstValue));
    }
}
