package com.obdevo.xbplayer.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Plays the folder's videos from the clicked one.
 */
class VideoGridClickListener implements AdapterView.OnItemClickListener {

    final VideoAllActivity activity;

    VideoGridClickListener(VideoAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is passed on as the start index without a range check.
        activity.playVideoAt(position);
    }
}
