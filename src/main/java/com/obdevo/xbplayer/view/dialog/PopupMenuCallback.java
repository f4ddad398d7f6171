package com.obdevo.xbplayer.view.dialog;

/**
 * Host action called by PopupMenu's entries once the menu has closed.
 */
public interface PopupMenuCallback {
	public void showUpgrade();
}
