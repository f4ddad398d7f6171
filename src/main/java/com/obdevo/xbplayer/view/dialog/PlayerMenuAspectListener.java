package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PlayerMenuAspectListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuAspectListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.callback.toggleAspectRatio();
		// This runs after the toggle, so it sees the new ratio.
		owner.updateAspect();
	}
}
