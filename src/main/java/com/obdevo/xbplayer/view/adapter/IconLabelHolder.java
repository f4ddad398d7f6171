/*
 * Keeps a menu cell's icon and label views, protected so that only this package and subclasses
 * reach them, along with the owning adapter.
 */
package com.obdevo.xbplayer.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * IconLabelAdapter中的View中的元素包装类
 */
public class IconLabelHolder {
    protected ImageView icon;
    protected TextView label;

    final IconLabelAdapter owner;

    public IconLabelHolder(IconLabelAdapter owner) {
        this.owner = owner;
    }

}
