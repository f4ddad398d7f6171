/*
 * Orders VideoHistory entries newest first: an entry with a later playTime sorts before one with
 * an earlier playTime.
 */
package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.bean.VideoHistory;

import java.util.Comparator;

class HistoryTimeComparator implements Comparator {
	
	final PlaybackManager manager;

	HistoryTimeComparator(PlaybackManager manager) {
		this.manager = manager;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareHistory((VideoHistory)lhs, (VideoHistory)rhs);
	}

	/**
	 * Example: comparing playTime 500 with 300 returns -1, so the 500 entry comes first; equal
	 * times return 0.
	 */
	public int compareHistory(VideoHistory lhs, VideoHistory rhs) {
		if (rhs.playTime > lhs.playTime)
			return 1;
		else if (rhs.playTime < lhs.playTime)
			return -1;
		return 0;
	}
}
