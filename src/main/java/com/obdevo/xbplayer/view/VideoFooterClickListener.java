package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.ItemViewClickListener;
import com.obdevo.xbplayer.view.menu.FileBucket;

/**
 * The "All" card opens the whole bucket in VideoAllActivity.
 */
class VideoFooterClickListener implements ItemViewClickListener {

    final VideoCategoryActivity activity;

    VideoFooterClickListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemViewClick(FileBucket bucket, View itemView) {
        // itemView is not used; only the bucket decides what opens.
        activity.showAllVideos(bucket);
    }
}
