/*
 * Callback for focus gained or lost on a bucket item, given its index, view and holder.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.menu.FileBucket;

public interface ItemFocusInteractionListener {

    public void onItemStateChanged(FileBucket bucket, int itemIdx, View itemView, TaskViewHolder holder, boolean hasFocus);
}
