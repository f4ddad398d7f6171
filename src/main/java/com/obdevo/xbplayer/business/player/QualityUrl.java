/*
 * Pairs one quality level with the stream URL offered at that level.
 */
package com.obdevo.xbplayer.business.player;

public class QualityUrl {
	
	public Quality quality;
	
	public String url;
	
	public QualityUrl(Quality quality, String url) {
		this.quality = quality;
		this.url = url;
	}
}
