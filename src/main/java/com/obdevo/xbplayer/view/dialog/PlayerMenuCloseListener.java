package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PlayerMenuCloseListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuCloseListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.callback.releaseWakeLock();
	}
}
