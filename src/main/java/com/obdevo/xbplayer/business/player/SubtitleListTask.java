package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.business.Producer;

/**
 * Background task whose result is the subtitle chooser's list for a video.
 */
class SubtitleListTask implements Producer {

	final SubtitleManager manager;

	final String url;

	SubtitleListTask(SubtitleManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	/**
	 * The result is whatever listSubtitles returns for url, computed on the task's thread.
	 */
	@Override
	public Object produce() {
		return manager.listSubtitles(url);
	}
}
