package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.view.menu.FileDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loaded volumes: the empty view when there are none, else one tile per volume and a
 * network tile after them. Tiles are rebuilt only when the volumes changed.
 */
class VolumeLoadCallback implements ResultCallback<List<FileDetails>> {

    final VolumeActivity activity;

    VolumeLoadCallback(VolumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<FileDetails> result) {
        // contentView is hidden on every result, empty or not.
        activity.contentView.setVisibility(View.GONE);
        if (result == null || result.isEmpty()) {
            activity.volumes = new ArrayList<>();
            activity.container.removeAllViews();
            // volumes is reset, so the next non-empty result never matches it and the tiles are
            // rebuilt.
            activity.setLoading(true);
            return;
        }
        activity.setLoading(false);
        // An unchanged list returns here, so the current tiles and their focus stay.
        if (activity.sameVolumes(activity.volumes, result)) {
            return;
        }
        activity.volumes = result;
        activity.container.removeAllViews();
        for (FileDetails info : result) {
            activity.addVolumeView(activity, info);
        }
        if (AppConfig.smbSupported) {
            FileDetails network = new FileDetails();
            network.extension = activity.getString(R.string.title_internet);
            // position holds the icon resource for this tile, not an index.
            network.position = R.drawable.type_folder_ftp;
            activity.addVolumeView(activity, network);
        }
        // The first tile takes the focus after each rebuild.
        activity.container.getChildAt(0).requestFocus();
    }
}
