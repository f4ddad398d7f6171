/*
 * Background job that writes the current history queue to its file through persistHistory and
 * always yields null.
 */
package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.business.Producer;

class ClearHistoryTask implements Producer {

	final PlaybackManager manager;
	
	ClearHistoryTask(PlaybackManager manager) {
		this.manager = manager;
	}
	
	@Override
	public Object produce() {
		manager.persistHistory();
		return null;
	}
}
