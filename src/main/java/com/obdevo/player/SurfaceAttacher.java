package com.obdevo.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A surface of a PlayerSurface, as handed to SurfaceListeners; it can become a player's display.
 */
public interface SurfaceAttacher {

	/**
	 * IjkVideoView calls it for each new surface and each new player.
	 */
	void attachTo(IMediaPlayer mediaPlayer);

	PlayerSurface getSurface();
}
