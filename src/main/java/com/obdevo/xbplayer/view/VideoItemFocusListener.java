package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.ItemFocusInteractionListener;
import com.obdevo.xbplayer.view.adapter.TaskViewHolder;
import com.obdevo.xbplayer.view.menu.FileBucket;

/**
 * Shows the focused card's title in the text line and lets a long title scroll on its card.
 */
class VideoItemFocusListener implements ItemFocusInteractionListener {

    final VideoCategoryActivity activity;

    VideoItemFocusListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemStateChanged(FileBucket bucket, int itemIdx, View itemView, TaskViewHolder holder, boolean hasFocus) {
        if (hasFocus && bucket != null && itemIdx > -1 && itemIdx < bucket.items.size()) {
            activity.emptyText.setText(bucket.items.get(itemIdx).title);
        }
        if (holder != null) {
            holder.title.setSelected(hasFocus);
        }
    }
}
