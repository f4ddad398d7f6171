/*
 * Receives a card's focus gain or loss, with its row's category, the card's index, its view and
 * its holder.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

import com.obdevo.xbplayer.view.menu.FileCategory;

public interface CategoryItemFocusListener {
    void onItemFocusChange(FileCategory category, int focusedIndex, View itemView, TaskViewHolder holder, boolean hasFocus);
}
