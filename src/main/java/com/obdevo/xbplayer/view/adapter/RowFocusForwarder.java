/*
 * Relays focus changes on a row's cards to the CategoryRowAdapter's focus listener, adding the
 * FileCategory read from the row view's tag at event time, so a recycled row reports its current
 * category. Nothing is sent until a listener is set and the row has been bound.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.component.HorizontalItemFocusListener;
import com.obdevo.xbplayer.view.menu.FileCategory;

class RowFocusForwarder implements HorizontalItemFocusListener {
    final CategoryRowAdapter owner;
    final View rowView;

    RowFocusForwarder(CategoryRowAdapter owner, View rowView) {
        this.owner = owner;
        this.rowView = rowView;
    }

    @Override
    public void onItemFocusChange(View view, TaskViewHolder taskViewHolder, int focusedIndex, boolean hasFocus) {
        if (owner.itemFocusListener != null && rowView.getTag() != null) {
            owner.itemFocusListener.onItemFocusChange((FileCategory) rowView.getTag(), focusedIndex, view, taskViewHolder, hasFocus);
        }
    }
}
