/*
 * Holder for one video entry. Its view fields start as null and are filled in by
 * VideoListAdapter.createVideoItemHolder right after construction.
 */
package com.obdevo.xbplayer.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class VideoItemHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;

    public TextView titleView;

    public ViewGroup container;

    public VideoItemHolder(View view) {
        super(view);
    }
}
