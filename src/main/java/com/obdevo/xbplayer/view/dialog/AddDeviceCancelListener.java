/*
 * Closes the add-device dialog without saving anything; the address typed so far is simply
 * discarded with it.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class AddDeviceCancelListener implements View.OnClickListener {
	final AddDeviceDialog owner;

	AddDeviceCancelListener(AddDeviceDialog d) {
		this.owner = d;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
	}
}
