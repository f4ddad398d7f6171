/*
 * Gson type token for Queue<VideoHistory>, whose getType lets fromJson rebuild the saved history
 * queue.
 */
package com.obdevo.xbplayer.business.player;

import com.google.gson.reflect.TypeToken;
import com.obdevo.xbplayer.bean.VideoHistory;

import java.util.Queue;

class HistoryTypeToken extends TypeToken<Queue<VideoHistory>> {
	
	final PlaybackManager manager;
	
	HistoryTypeToken(PlaybackManager manager) {
		super();
		this.manager = manager;
	}
}
