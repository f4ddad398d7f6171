/*
 * Turns a card click inside one row into a CategoryItemClickListener call, reading the row's
 * FileCategory from the row view's tag at click time. Clicks are dropped while no listener is set
 * or while the row has not yet been bound.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.component.HorizontalItemClickListener;
import com.obdevo.xbplayer.view.menu.FileCategory;

class RowClickForwarder implements HorizontalItemClickListener {
    final View rowView;
    final CategoryRowAdapter owner;

    RowClickForwarder(CategoryRowAdapter owner, View itemView) {
        this.owner = owner;
        rowView = itemView;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (owner.itemClickListener != null && rowView.getTag() != null) {
            owner.itemClickListener.onItemClick((FileCategory) rowView.getTag(), position, view);
        }
    }
}
