/*
 * Holder for a RecyclerView row whose item view contains a horizontal list. The list is looked up
 * once by id at construction, so binding can reuse it.
 */
package com.obdevo.xbplayer.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.component.HorizontalListView;

/**
 * Horizontal list adapter holder
 */
public class HorizontalListHolder extends RecyclerView.ViewHolder {

    public HorizontalListView horizontalList;

    public HorizontalListHolder(View itemView) {
        super(itemView);
        // The cast requires thumbnail_list in the row layout to be a HorizontalListView.
        horizontalList = (HorizontalListView) itemView.findViewById(R.id.thumbnail_list);
    }
}
