/*
 * Relays focus changes on a section row's footer to the adapter's footer focus listener, passing
 * that row's bucket. It also records the footer as the adapter's focused position.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.component.ViewStateListener;

class SectionFooterFocusForwarder implements ViewStateListener {

    final SectionedRowAdapter owner;

    final View itemView;

    SectionFooterFocusForwarder(SectionedRowAdapter owner, View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    @Override
    public void onViewState(View view, TaskViewHolder holder, boolean hasFocus) {
        // This uses the same guard as the item forwarder: a missing tag, or a section index at or
        // past the adapter's item count, sends nothing.
        if (owner.footerFocusListener != null && itemView.getTag() != null
                && (Integer)itemView.getTag() < owner.items.size()) {
            owner.footerFocusListener.onItemViewState(owner.items.get((Integer)itemView.getTag()), view, holder, hasFocus);
        }
        // Skipped during focus restore, like SectionFocusForwarder.
        if (!owner.focusRequested && hasFocus) {
            if (itemView.getTag() != null) {
                // The section comes from the row's tag; for example, the footer of the third row
                // records 2.
                owner.focusedSection = (Integer) itemView.getTag();
                // -2 marks the footer rather than an item index
                owner.focusedItem = -2;
            }
        }
    }
}
