package com.obdevo.xbplayer.view.dialog;

import android.view.View;

class PopupMenuCloseListener implements View.OnClickListener {
	final PopupMenu owner;

	PopupMenuCloseListener(PopupMenu d) {
		this.owner = d;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.callback.releaseWakeLock();
	}
}
