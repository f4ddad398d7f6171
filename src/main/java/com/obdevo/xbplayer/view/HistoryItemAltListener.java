/*
 * Forwards a click on a history entry to the play-history screen, which plays the video at that
 * index within the clicked group; the clicked view is not used.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.CategoryItemClickListener;
import com.obdevo.xbplayer.view.menu.FileCategory;

class HistoryItemAltListener implements CategoryItemClickListener {

    final PlayHistoryActivity activity;

    HistoryItemAltListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(FileCategory group, int idx, View itemView) {
        activity.playVideo(group, idx);
    }
}
