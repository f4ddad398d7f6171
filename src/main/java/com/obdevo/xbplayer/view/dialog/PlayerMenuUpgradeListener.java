/*
 * Click handler for the upgrade item: it closes the menu and then asks the host to show the
 * upgrade screen.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PlayerMenuUpgradeListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuUpgradeListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.callback.showUpgrade();
	}
}
