/*
 * Holds a file cell's icon, badge, title and arrow views, set by the adapter's buildHolder,
 * together with the owning adapter.
 */
package com.obdevo.xbplayer.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FileItemHolder {
    final FileItemAdapter owner;

    public ImageView icon;
    public ImageView badge;
    public TextView title;
    public ImageView arrow;

    public FileItemHolder(FileItemAdapter owner) {
        this.owner = owner;
    }

}
