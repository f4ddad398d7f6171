package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.ItemViewStateListener;
import com.obdevo.xbplayer.view.adapter.TaskViewHolder;
import com.obdevo.xbplayer.view.menu.FileBucket;

/**
 * Shows the bucket's name in the text line while its "All" card has the focus.
 */
class VideoFooterFocusListener implements ItemViewStateListener {

    final VideoCategoryActivity activity;

    VideoFooterFocusListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemViewState(FileBucket bucket, View itemView, TaskViewHolder holder, boolean hasFocus) {
        // A focus loss leaves the text as it is, so the next focused card's text replaces it.
        if (hasFocus && bucket != null) {
            activity.emptyText.setText(bucket.name);
        }
    }
}
