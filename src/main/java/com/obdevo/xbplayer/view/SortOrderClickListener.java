package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.settings.AppPreferences;

/**
 * Switches the sort order between name and date and shows the new order.
 */
class SortOrderClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SortOrderClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only name switches to date; date or any other stored order becomes name.
        AppPreferences.setSortOrder(AppPreferences.getSortOrder() == SortOrder.name ? SortOrder.date : SortOrder.name);
        // The label is refreshed after saving, so it shows the stored order.
        activity.updateFourthValue();
    }
}
