/*
 * Event that bundles a download's URL, its DownloadInfo and a force flag as public fields, all set
 * once by the constructor.
 */
package com.obdevo.xbplayer.business.event;

import com.obdevo.xbplayer.business.download.DownloadInfo;

public class DownloadEvent extends TaskEvent {

	public String url;
	
	public DownloadInfo info;
	
	public boolean force;
	
	public DownloadEvent(String url, DownloadInfo info, boolean force) {
		this.url = url;
		this.info = info;
		this.force = force;
	}
}
