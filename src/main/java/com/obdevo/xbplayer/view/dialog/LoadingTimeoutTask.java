/*
 * Timer task that closes a LoadingDialog when its progress has stalled. It runs every 30 seconds
 * and compares the bar with the value from the last run. For example, with progress at 40 on one
 * run and still 40 on the next, the second run dismisses the dialog.
 */
package com.obdevo.xbplayer.view.dialog;

import java.util.TimerTask;

class LoadingTimeoutTask extends TimerTask {
	final LoadingDialog owner;

	LoadingTimeoutTask(LoadingDialog d) {
		this.owner = d;
	}

	@Override
	public void run() {
		if (owner.lastProgress == owner.progressBar.getProgress()) {
			owner.dismissAndCancel();
		} else {
			// Progress moved, so remember the new value for the next comparison.
			owner.lastProgress = owner.progressBar.getProgress();
		}

	}
}
