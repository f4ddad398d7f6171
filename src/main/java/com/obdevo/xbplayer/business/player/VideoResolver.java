/*
 * Base for source-specific resolvers: a source name to match against, and a resolve step.
 */
package com.obdevo.xbplayer.business.player;

public abstract class VideoResolver {
	
	public abstract String getSourceName(); 
	
	public abstract ResolveResult resolve(String vid, String playUrl);
		
}
