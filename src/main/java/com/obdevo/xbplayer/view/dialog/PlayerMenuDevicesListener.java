package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PlayerMenuDevicesListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuDevicesListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.showDevices();
	}
}
