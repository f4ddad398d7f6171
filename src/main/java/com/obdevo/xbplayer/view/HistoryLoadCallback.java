/*
 * Replaces the play-history screen's groups with the loaded categories and asks its adapter to
 * redraw.
 */
package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.view.menu.FileCategory;

import java.util.ArrayList;

class HistoryLoadCallback implements ResultCallback<ArrayList<FileCategory>> {

    final PlayHistoryActivity activity;

    HistoryLoadCallback(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<FileCategory> videoCategories) {
        // The existing list is refilled rather than replaced, so any other reference to it sees
        // the new content.
        activity.historyGroups.clear();
        activity.historyGroups.addAll(videoCategories);
        activity.historyAdapter.notifyDataSetChanged();
    }
}
