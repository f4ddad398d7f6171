/*
 * Reacts to focus changes on history entries. A focused entry's title is copied into the screen's
 * text line, and its own title turns white and selected; when focus leaves, the title dims and is
 * deselected.
 */
package com.obdevo.xbplayer.view;

import android.graphics.Color;
import android.view.View;

import com.obdevo.xbplayer.view.adapter.CategoryItemFocusListener;
import com.obdevo.xbplayer.view.adapter.TaskViewHolder;
import com.obdevo.xbplayer.view.menu.FileCategory;

class HistoryItemStateListener implements CategoryItemFocusListener {

    final PlayHistoryActivity activity;

    HistoryItemStateListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemFocusChange(FileCategory group, int idx, View itemView, TaskViewHolder holder, boolean hasFocus) {
        if (hasFocus) {
            // For a null group or an index beyond its items, the text line keeps its old text, but
            // the title colour still changes.
            if (group != null && idx < group.items.size()) {
                activity.emptyText.setText(group.items.get(idx).title);
            }
            holder.title.setTextColor(Color.WHITE);
            holder.title.setSelected(true);
        } else {
            // 0x99FFFFFF is white with alpha 0x99 (153 of 255), about 60% opaque.
            holder.title.setTextColor(0x99FFFFFF);
            holder.title.setSelected(false);
        }
    }
}
