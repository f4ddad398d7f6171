package com.obdevo.xbplayer.view.component;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.TaskViewHolder;

/**
 * Focus gained or lost by the footer card of a HorizontalListView.
 */
public interface ViewStateListener {
    /**
     * hasFocus is true when the card gains focus and false when it loses it.
     */
    void onViewState(View view, TaskViewHolder holder, boolean hasFocus);
}
