package com.obdevo.xbplayer.view.dialog;

public interface PopupDismissListener {
	public void releaseWakeLock();
}
