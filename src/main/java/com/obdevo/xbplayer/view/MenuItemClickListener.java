package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the clicked entry of the sort and rescan menu.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final VideoCategoryActivity activity;

    MenuItemClickListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu entry is looked up in menuAdapter by the clicked position, so the list must be
        // backed by that adapter.
        activity.handleMenuAction(activity.menuAdapter.getItem(position));
    }
}
