/*
 * Passes the clicked bucket and item index straight to the video category screen's playVideo. No
 * bounds check is done here, and the clicked view itself is not used.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.ItemClickListener;
import com.obdevo.xbplayer.view.menu.FileBucket;

/**
 * Plays the clicked card's bucket, starting at the card.
 */
class VideoItemClickListener implements ItemClickListener {

    final VideoCategoryActivity activity;

    VideoItemClickListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(FileBucket bucket, int itemIdx, View itemView) {
        activity.playVideo(bucket, itemIdx);
    }
}
