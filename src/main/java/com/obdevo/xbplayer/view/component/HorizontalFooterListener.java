package com.obdevo.xbplayer.view.component;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.TaskViewHolder;

/**
 * Passes clicks and focus changes of the footer card to the row's footer listeners.
 */
class HorizontalFooterListener implements View.OnClickListener, View.OnFocusChangeListener {
    final HorizontalListView owner;

    HorizontalFooterListener(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Listeners are read at event time, so one set after the footer was built still applies.
        if (owner.footerClickListener != null) {
            owner.footerClickListener.onViewClick(view);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (owner.footerFocusListener != null) {
            // The footer's tag must be its TaskViewHolder, or this cast fails.
            owner.footerFocusListener.onViewState(view, (TaskViewHolder) view.getTag(), hasFocus);
        }
    }
}
