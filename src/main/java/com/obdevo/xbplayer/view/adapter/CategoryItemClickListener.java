/*
 * Receives a click on a card: its row's category, the card's index and its view.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.menu.FileCategory;

public interface CategoryItemClickListener {
    void onItemClick(FileCategory category, int focusedIndex, View itemView);
}
