package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the selected video's title above the grid.
 */
class VideoGridSelectedListener implements AdapterView.OnItemSelectedListener {

    final VideoAllActivity activity;

    VideoGridSelectedListener(VideoAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Guards a null list, -1 for no selection, and a position left over after the list shrank.
        if (activity.videoItems != null && position > -1 && position < activity.videoItems.size()) {
            activity.folderTitle.setText(activity.videoItems.get(position).getTitle());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // The title of the last selected video stays shown.
    }
}
