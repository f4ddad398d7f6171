/*
 * Relays a click on a section row's footer to the adapter's footer click listener, passing the
 * bucket found through the row view's tag. Clicks on rows that have no tag or an out-of-range
 * index are dropped.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.component.ViewClickListener;

class SectionFooterClickForwarder implements ViewClickListener {

    final SectionedRowAdapter owner;

    final View itemView;

    SectionFooterClickForwarder(SectionedRowAdapter owner, View view) {
        this.owner = owner;
        this.itemView = view;
    }

    @Override
    public void onViewClick(View view) {
        // The tag is read as the section index, so it must be an Integer whenever it is set.
        if (owner.footerClickListener != null && itemView.getTag() != null
                && (Integer)itemView.getTag() < owner.items.size()) {
            owner.footerClickListener.onItemViewClick(owner.items.get((Integer) itemView.getTag()), view);
        }
    }
}
