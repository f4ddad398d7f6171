/*
 * Relays a content card click in a SectionedRowAdapter row to that adapter's content listener,
 * together with the row's FileBucket, found by the row index stored in the row view's tag. The
 * index is checked against the current list size, so a click on a row bound before the list shrank
 * is dropped.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.component.HorizontalItemClickListener;

class SectionClickForwarder implements HorizontalItemClickListener {
    final View rowView;
    final SectionedRowAdapter owner;

    SectionClickForwarder(SectionedRowAdapter owner, View rowView) {
        this.owner = owner;
        this.rowView = rowView;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (owner.contentClickListener != null && rowView.getTag() != null
                && (Integer) rowView.getTag() < owner.items.size()) {
            owner.contentClickListener.onItemClick(owner.items.get((Integer) rowView.getTag()), position, view);
        }
    }
}
