package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicks in the LAN screen's popup menu run the chosen entry's action.
 */
class LanMenuClickListener implements AdapterView.OnItemClickListener {

    final LanActivity activity;

    LanMenuClickListener(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry comes from listAdapter, the popup menu's adapter, not the device grid's
        // gridAdapter.
        activity.handleMenuAction(activity.listAdapter.getItem(position));
    }
}
