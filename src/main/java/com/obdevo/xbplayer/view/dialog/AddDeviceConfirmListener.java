/*
 * Reads the trimmed address from the dialog's field and closes the dialog only when the device is
 * actually added.
 */
package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class AddDeviceConfirmListener implements View.OnClickListener {
	final AddDeviceDialog owner;

	AddDeviceConfirmListener(AddDeviceDialog d) {
		this.owner = d;
	}

	@Override
	public void onClick(View view) {
		String address = owner.addressEdit.getText().toString().trim();
		// On a false result the dialog stays open, so the user can correct the address after the
		// toast.
		if (owner.addDevice(address)) {
			owner.dismiss();
		}
	}
}
