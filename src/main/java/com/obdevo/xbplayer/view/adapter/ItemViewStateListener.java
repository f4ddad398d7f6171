/*
 * Callback for focus changes on a bucket-level view such as a section footer, including its
 * holder.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.menu.FileBucket;

public interface ItemViewStateListener {

    public void onItemViewState(FileBucket bucket, View itemView, TaskViewHolder holder, boolean hasFocus);
}
