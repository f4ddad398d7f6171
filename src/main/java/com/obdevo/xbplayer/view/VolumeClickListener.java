package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.menu.FileDetails;
import com.obdevo.xbplayer.view.menu.SideMenuItem;

/**
 * Opens the clicked tile: the network tile opens the LAN browser, a volume tile opens the file
 * explorer at the volume root (kept in description).
 */
class VolumeClickListener implements View.OnClickListener {

    final VolumeActivity activity;
    final FileDetails info;

    VolumeClickListener(VolumeActivity activity, FileDetails info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The network tile is recognised by extension holding the title_internet text, as
        // VolumeLoadCallback sets it.
        if (GlobalApplication.appContext.getString(R.string.title_internet).equals(info.extension)) {
            activity.openCategory(SideMenuItem.Lan, null);
        } else {
            // description is passed as the volume root for the file explorer.
            activity.openCategory(SideMenuItem.File, info.description);
        }
    }
}
