/*
 * Click handler for the popup's upgrade button: it closes the popup first, then calls the host's
 * showUpgrade.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PopupMenuUpgradeListener implements View.OnClickListener {
	final PopupMenu owner;

	PopupMenuUpgradeListener(PopupMenu d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.callback.showUpgrade();
	}
}
