/*
 * Click handler for the subtitle item: it closes the menu and then opens the subtitle list dialog.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PlayerMenuSubtitleListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuSubtitleListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.showSubtitles();
	}
}
