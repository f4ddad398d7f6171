package com.obdevo.xbplayer.view.component;

import android.view.View;

/**
 * Click on the footer card of a HorizontalListView.
 */
public interface ViewClickListener {
    /**
     * Receives the footer card's view.
     */
    void onViewClick(View view);
}
