/*
 * Background job that searches for a subtitle next to a video: URLs starting with http go to the
 * SMB folder search, anything else to the local folder search. Errors are logged, and the result
 * is always null.
 */
package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

class LoadUrlTask implements Producer {
	final SubtitleManager manager;
	final String url;
	LoadUrlTask(SubtitleManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}
	
	@Override
	public Object produce() {
		try {
			if (url.startsWith("http"))
				manager.findOnlineSubtitle(url);
			else
				manager.findLocalSubtitle(url);			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}
}
