package com.obdevo.player;

/**
 * Told when the surface of a PlayerSurface is created, resized and destroyed.
 */
public interface SurfaceListener {

	void onSurfaceAvailable(SurfaceAttacher surface, int width, int height);

	void onSurfaceChanged(SurfaceAttacher surface, int format, int width, int height);

	/**
	 * IjkVideoView clears the player's display when told of this.
	 */
	void onSurfaceDestroyed(SurfaceAttacher surface);
}
