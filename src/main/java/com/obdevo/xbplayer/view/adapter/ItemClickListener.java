/*
 * Callback for a click on an item, given its bucket, its index within that bucket and its view.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.menu.FileBucket;

public interface ItemClickListener {

    public void onItemClick(FileBucket bucket, int itemIdx, View itemView);
}
