/*
 * Relays focus changes from the items inside one section row to the owning adapter's content focus
 * listener, mapping the row view's tag to its bucket. It also records which section and item hold
 * focus, except while the adapter's focusRequested flag is set.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.component.HorizontalItemFocusListener;

class SectionFocusForwarder implements HorizontalItemFocusListener {

    final SectionedRowAdapter owner;

    final View itemView;

    SectionFocusForwarder(SectionedRowAdapter owner, View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    @Override
    public void onItemFocusChange(
            View view, TaskViewHolder holder,
            int itemIdx, boolean hasFocus) {
        // The row's tag holds its section index; a row with no tag, or with an index at or past
        // the adapter's item count, sends nothing.
        if (owner.contentFocusListener != null && itemView.getTag() != null
                && (Integer)itemView.getTag() < owner.items.size()) {
            owner.contentFocusListener.onItemStateChanged(owner.items.get((Integer)itemView.getTag())
                    , itemIdx, view, holder, hasFocus);
        }
        // While focusRequested is set, the recorded section and item are left untouched.
        if (!owner.focusRequested && hasFocus) {
            if (itemView.getTag() != null) {
                owner.focusedSection = (Integer) itemView.getTag();
                owner.focusedItem = itemIdx;
            }
        }
    }
}
