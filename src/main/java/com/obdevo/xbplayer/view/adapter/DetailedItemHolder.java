/*
 * A FileItemHolder plus the size, date, description and separator views that DetailedFileAdapter
 * fills, keeping that adapter under its concrete type.
 */
package com.obdevo.xbplayer.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class DetailedItemHolder extends FileItemHolder {
    final DetailedFileAdapter detailedOwner;
	public TextView sizeLabel;
	public TextView dateLabel;
	public TextView detailLabel;
	public ImageView separator;
	
	public DetailedItemHolder(DetailedFileAdapter owner) {
		super(owner);
		this.detailedOwner = owner;
	}
}
