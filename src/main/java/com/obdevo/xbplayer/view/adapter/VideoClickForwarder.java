/*
 * Passes a click on a video list entry to the adapter's item listener, using the position that
 * bindVideoItem stored in the view's tag. If the view has no tag or no listener is set, nothing
 * happens.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

class VideoClickForwarder implements View.OnClickListener  {

    final VideoListAdapter adapter;

    VideoClickForwarder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && adapter.itemListener != null) {
            adapter.itemListener.onClick((Integer) view.getTag(), view);
        }
    }
}
