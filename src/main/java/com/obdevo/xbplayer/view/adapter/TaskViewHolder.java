package com.obdevo.xbplayer.view.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one card of a horizontal row (layout list_item); kept as the card's tag.
 */
public class TaskViewHolder {
    public final ImageView cover;
    public final TextView title;
    public final ProgressBar progressBar;
    public final ViewGroup progressContainer;
    public final TextView progressText;
    public final ImageView finishedIcon;

    /**
     * HorizontalCardListener and HorizontalFooterListener cast a card's tag to this class, so no
     * other tag may be set on a card.
     */
    public TaskViewHolder(ImageView cover, TextView title, ProgressBar progressBar,
                          ViewGroup progressContainer, TextView progressText, ImageView finishedIcon) {
        this.cover = cover;
        this.title = title;
        this.progressBar = progressBar;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.finishedIcon = finishedIcon;
    }
}
