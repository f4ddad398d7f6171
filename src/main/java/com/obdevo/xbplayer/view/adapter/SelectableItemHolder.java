/*
 * Holds a selectable cell's icon, label and badge views. They are passed in once by
 * SelectableAdapter.buildHolder and exposed only through getters, so they cannot be replaced
 * afterward.
 */
package com.obdevo.xbplayer.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SelectableItemHolder {
    private ImageView icon;
    private TextView label;
    private ImageView badge;

    public SelectableItemHolder(ImageView icon, TextView label, ImageView badge) {
        this.icon = icon;
        this.label = label;
        this.badge = badge;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getLabel() {
        return label;
    }

    public ImageView getBadge() {
        return badge;
    }
}
