package com.obdevo.xbplayer.business.player;

/**
 * Resolves videos whose source is "youku" the way TouTiaoResolver does, against the site whose
 * address is the "youku_url" setting (see VideoUrlDecoder).
 */
public class YoukuResolver extends TouTiaoResolver {

	@Override
	public String getSourceName() {
		// This name selects the "youku_url" setting that the decoder reads.
		return "youku";
	}
}
