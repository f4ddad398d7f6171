/*
 * Receives the asynchronously loaded subtitle list for SubtitleListDialog, puts it into the
 * adapter and scrolls to the first item flagged as selected.
 */
package com.obdevo.xbplayer.view.dialog;

import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.player.PlaylistItem;

import java.util.List;

class SubtitleListCallback implements ResultCallback {
	final SubtitleListDialog owner;

	SubtitleListCallback(SubtitleListDialog d) {
		this.owner = d;
	}

	@Override
	public void onResult(Object result) {
		// A null result leaves the list unchanged, whether empty or previously filled.
		if (result != null) {
			owner.adapter.setItems((List) result);
			owner.adapter.notifyDataSetChanged();
			// Only the first selected item is scrolled to; with none selected the list stays at
			// the top.
			for (int i = 0; i < owner.adapter.getCount(); i++) {
				if (((PlaylistItem) owner.adapter.getItem(i)).selected) {
					owner.listView.setSelection(i);
					break;
				}
			}
		}
	}
}
