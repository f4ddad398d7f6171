package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdevo.xbplayer.view.menu.MenuEntry;

/**
 * Clicks in the LAN screen's popup menu run the chosen entry's action.
 */
class DeviceClickListener implements AdapterView.OnItemClickListener {

    final LanActivity activity;

    DeviceClickListener(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.handleMenuAction((MenuEntry) activity.listAdapter.getItem(position));
    }
}
