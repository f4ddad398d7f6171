/*
 * Background job that turns the video current at run time into a playable URL, preferring the
 * quality it was created with.
 */
package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.business.Producer;

class ResolveUrlTask implements Producer {

	final PlaybackManager manager;
	
	final Quality quality;
	
	ResolveUrlTask(PlaybackManager manager, Quality quality) {
		this.manager = manager;
		this.quality = quality;
	}
	
	@Override
	public Object produce() {
		String source = manager.currentVideo.getVideoSource();
		if (source == null)
			source = "";
		// Each resolver whose source name matches is tried in list order; a failed or empty result
		// moves on to the next one.
		for (VideoResolver resolver : manager.resolvers) {
			if (resolver.getSourceName().equals(source)) {				
				ResolveResult result = resolver.resolve(manager.currentVideo.getVid(), manager.currentVideo.getPlayUrl());
				if (result != null && result.success) {
					if (result.sources != null && result.sources.size() > 0) {
						for (ResolvedSource rs : result.sources) {
							if (rs.qualities != null && rs.qualities.length > 0) {
								for (QualityUrl qu : rs.qualities) {
									// In the first source that has any qualities, the requested
									// quality wins, otherwise its first URL is used; e.g. asking
									// for Supper from a High-only source gives the High URL.
									if (qu.quality == quality) {
										return qu.url;
									}
										
								}
								return rs.qualities[0].url;
							}
						}
					}
				}
			}
		}
		// With no matching resolver or no usable URL, the video's own play URL is the result.
		return manager.currentVideo.getPlayUrl();
	}

}
