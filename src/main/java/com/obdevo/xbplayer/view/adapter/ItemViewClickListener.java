/*
 * Callback for a click on a bucket-level view such as a section footer, with no item index.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.menu.FileBucket;

public interface ItemViewClickListener {

    public void onItemViewClick(FileBucket bucket, View itemView);
}
