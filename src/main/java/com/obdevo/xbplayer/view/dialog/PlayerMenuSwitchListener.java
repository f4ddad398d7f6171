package com.obdevo.xbplayer.view.dialog;

import android.view.View;

import com.obdevo.xbplayer.util.StatsUtils;

class PlayerMenuSwitchListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuSwitchListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.callback.setSwitchOn(!owner.callback.acquireWakeLock());
		StatsUtils.onEvent("player",
				"menu_switch",
				String.valueOf(owner.callback.acquireWakeLock()));
	}
}
