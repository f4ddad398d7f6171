package com.obdevo.xbplayer.view.component;

import android.view.View;

/**
 * Click on a content card of a HorizontalListView, with the card's position in the row.
 */
public interface HorizontalItemClickListener {
    /**
     * position is the card's index in the row; the footer has none.
     */
    void onItemClick(View view, int position);
}
