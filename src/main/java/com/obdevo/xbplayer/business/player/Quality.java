/*
 * Three quality levels a resolved URL can carry; playback asks for Supper.
 */
package com.obdevo.xbplayer.business.player;

public enum Quality {

	Supper, High, Normal
}
