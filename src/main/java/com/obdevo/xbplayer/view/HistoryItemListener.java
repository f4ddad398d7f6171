/*
 * Sends a clicked history entry's group and index to the play-history screen for playback,
 * ignoring the view; it behaves the same as HistoryItemAltListener.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.CategoryItemClickListener;
import com.obdevo.xbplayer.view.menu.FileCategory;

class HistoryItemListener implements CategoryItemClickListener {

    final PlayHistoryActivity activity;

    HistoryItemListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(FileCategory group, int idx, View itemView) {
        activity.playVideo(group, idx);
    }
}
