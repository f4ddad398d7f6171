package com.obdevo.xbplayer.view.dialog;

import android.widget.TextView;

class DeviceViewHolder {

	public TextView title;

	final DeviceListDialog owner;

	DeviceViewHolder(DeviceListDialog d) {
		this.owner = d;
	}

}
