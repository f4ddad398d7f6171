package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PlayerMenuRefreshListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuRefreshListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.callback.initControllers();
		owner.updateAddress();
	}
}
