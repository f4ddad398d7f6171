package com.obdevo.xbplayer.business.player;

/**
 * Runs on the main thread: shows the chosen subtitle file in the attached view.
 */
class SelectSubtitleTask implements Runnable {

	final SubtitleManager manager;

	final String path;

	SelectSubtitleTask(SubtitleManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	@Override
	public void run() {
		// The view may have been detached before this ran. The choice is then dropped.
		if (manager.subtitleView != null) {
			manager.subtitleView.setSubtitle(path);
		}
	}
}
