package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked entry: a folder is descended into, a video is played.
 */
class ExplorerClickListener implements AdapterView.OnItemClickListener {

    final FileExplorerActivity activity;

    ExplorerClickListener(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only passes the position; the hub chooses between descending and playing.
        activity.hub.openItem(position);
    }
}
