/*
 * Stops the loading dialog's timeout timer whenever the dialog is dismissed, however the dismissal
 * happened.
 */
package com.obdevo.xbplayer.view.dialog;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
	final LoadingDialog owner;

	LoadingDismissListener(LoadingDialog d) {
		this.owner = d;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.cancelTimer();
	}
}
