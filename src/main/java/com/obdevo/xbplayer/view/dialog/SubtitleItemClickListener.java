/*
 * Item click handler for the subtitle list. Row 0 detaches the current subtitle. Any other row
 * shows the subtitle at that item's path. In both cases the dialog closes afterward.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.obdevo.xbplayer.business.player.PlaylistItem;
import com.obdevo.xbplayer.business.player.SubtitleManager;

class SubtitleItemClickListener implements AdapterView.OnItemClickListener {
	final SubtitleListDialog owner;

	SubtitleItemClickListener(SubtitleListDialog d) {
		this.owner = d;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the "none" entry the adapter draws, so its item is not read as a subtitle.
		if (position == 0) {
			SubtitleManager.getInstance().detach();
		} else {
			SubtitleManager.getInstance().showSubtitle(
					((PlaylistItem) owner.adapter.getItem(position)).path);
		}

		owner.dismiss();
	}
}
