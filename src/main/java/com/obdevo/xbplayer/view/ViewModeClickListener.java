/*
 * Toggles the view mode setting: 0 becomes 1 and any other value becomes 0. The settings screen's
 * second value is refreshed before its text is added to the hint toast, so the toast names the new
 * mode.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.util.ToastUtils;

class ViewModeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ViewModeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setViewMode(AppPreferences.getViewMode() == 0 ? 1 : 0);
        activity.updateSecondValue();
        ToastUtils.showText(GlobalApplication.appContext.getResources().getString(R.string.setting_view_mode_hint)
                + activity.secondValue.getText());
    }
}
