/*
 * Row holder for the subtitle list, caching the title view found once per row.
 */
package com.obdevo.xbplayer.view.dialog;

import android.widget.TextView;

class SubtitleViewHolder {

	public TextView title;

	final SubtitleListDialog owner;

	SubtitleViewHolder(SubtitleListDialog d) {
		this.owner = d;
	}

}
