package com.obdevo.xbplayer.view.component;

import android.view.View;

import com.obdevo.xbplayer.view.adapter.TaskViewHolder;

/**
 * Passes clicks and focus changes of the content card at one position to the row's listeners.
 */
class HorizontalCardListener implements View.OnClickListener, View.OnFocusChangeListener {
    final HorizontalListView owner;
    /**
     * Fixed at creation; a card placed at another index needs a new listener.
     */
    final int position;

    HorizontalCardListener(HorizontalListView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.contentClickListener != null) {
            owner.contentClickListener.onItemClick(view, position);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (owner.contentFocusListener != null) {
            // The card's tag must be its TaskViewHolder, or this cast fails.
            owner.contentFocusListener.onItemFocusChange(view, (TaskViewHolder) view.getTag(), position, hasFocus);
        }
    }
}
