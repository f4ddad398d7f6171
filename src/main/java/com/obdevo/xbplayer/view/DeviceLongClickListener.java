package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.view.menu.MenuOption;

/**
 * A long press on a device in the grid removes the device, its saved user and its LAN videos;
 * the grid is reloaded once that is done. The "add device" entry ignores long presses.
 */
class DeviceLongClickListener implements AdapterView.OnItemLongClickListener, ResultCallback<Object> {

    final LanActivity activity;

    DeviceLongClickListener(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MenuOption item = activity.gridAdapter.getItem(position);
        // Only disabled entries are devices; returning false leaves an unhandled press to the
        // platform, which may then treat it as a click.
        if (item == null || item.enabled) {
            return false;
        }
        // item.subtitle is what remove takes to identify the device; this listener's onResult
        // reloads the grid.
        ScanStateManager.getInstance().remove(item.subtitle, this);
        return true;
    }

    @Override
    public void onResult(Object result) {
        activity.requestDevices();
    }
}
