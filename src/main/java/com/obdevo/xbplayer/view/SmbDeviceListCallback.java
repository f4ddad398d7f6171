/*
 * Fills the LAN screen's grid with items built from the found SMB devices and calls
 * updateVisibility(false). A null or empty list calls updateVisibility(true) instead and leaves
 * the grid's items as they were.
 */
package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.business.ResultCallback;

import java.util.List;

class SmbDeviceListCallback implements ResultCallback<List<SmbDeviceBean>> {

    final LanActivity activity;

    SmbDeviceListCallback(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<SmbDeviceBean> computers) {
        if (computers != null && computers.size() > 0) {
            activity.gridAdapter.setItems(activity.buildDeviceItems(computers));
            activity.gridAdapter.notifyDataSetChanged();
            activity.updateVisibility(false);
        } else {
            activity.updateVisibility(true);
        }
    }
}
