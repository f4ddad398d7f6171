/*
 * Background job whose result is the history grouped by day, as built by
 * PlaybackManager.buildHistoryGroups.
 */
package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.business.Producer;

class LoadHistoryTask implements Producer {

	final PlaybackManager manager;
	
	LoadHistoryTask(PlaybackManager manager) {
		this.manager = manager;
	}
	
	@Override
	public Object produce() {
		return manager.buildHistoryGroups();
	}
}
