package com.obdevo.xbplayer.view.component;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.TaskViewHolder;

/**
 * Focus gained or lost by a content card of a HorizontalListView.
 */
public interface HorizontalItemFocusListener {
    /**
     * holder is the card's tag; called on both gain and loss.
     */
    void onItemFocusChange(View view, TaskViewHolder holder, int position, boolean hasFocus);
}
