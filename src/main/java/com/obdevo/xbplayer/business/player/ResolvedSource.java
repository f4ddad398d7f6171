/*
 * One resolved source, listing the stream URLs it offers for its quality levels.
 */
package com.obdevo.xbplayer.business.player;

public class ResolvedSource {

	public QualityUrl[] qualities;
}
