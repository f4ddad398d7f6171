/*
 * Click handler for the decode item. It closes the menu, flips hardware decoding through the
 * callback and records the new mode as a stats event.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;

import com.obdevo.xbplayer.util.StatsUtils;

class PlayerMenuDecodeListener implements View.OnClickListener {
	final PlayerMenuPopup owner;

	PlayerMenuDecodeListener(PlayerMenuPopup d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		// The new state is read back from the callback after the toggle, so the logged value is
		// whatever the host actually applied.
		owner.callback.setHardwareDecode(!owner.callback.isHardwareDecode());
		StatsUtils.onEvent("player",
				"menu_switch",
				String.valueOf(owner.callback.isHardwareDecode()));
	}
}
