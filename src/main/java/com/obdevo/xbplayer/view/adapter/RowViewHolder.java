package com.obdevo.xbplayer.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.component.HorizontalListView;

/**
 * Holder for one category row; listView is the horizontal list with id thumbnail_list.
 */
public class RowViewHolder extends RecyclerView.ViewHolder {
    public HorizontalListView listView;

    public RowViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain a HorizontalListView with this id.
        listView = (HorizontalListView) itemView.findViewById(R.id.thumbnail_list);
    }
}
