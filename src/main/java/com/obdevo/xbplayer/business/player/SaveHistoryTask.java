/*
 * Background job that writes the history queue to its file through persistHistory and always
 * yields null.
 */
package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.business.Producer;

class SaveHistoryTask implements Producer {

	final PlaybackManager manager;
	
	SaveHistoryTask(PlaybackManager manager) {
		this.manager = manager;
	}
	
	@Override
	public Object produce() {
		manager.persistHistory();
		return null;
	}
}
