package com.obdevo.player;

/**
 * The view that shows the video picture. It sizes itself from the video size and the aspect
 * ratio mode, and tells SurfaceListeners when its surface comes and goes.
 */
public interface PlayerSurface {

	/** Keeps the video's own shape, as large as fits. */
	int ASPECT_FIT = 0;
	/** Stretches the picture over the whole view. */
	int ASPECT_FILL = 1;
	int ASPECT_16_9 = 2;
	int ASPECT_4_3 = 3;

	/**
	 * The video's size as the player reports it; the view sizes itself from it.
	 */
	void setVideoSize(int width, int height);

	/**
	 * Takes one of the ASPECT_ constants.
	 */
	void setAspectRatio(int aspectRatio);

	/** A listener added while a surface exists is told about it at once. */
	void addSurfaceListener(SurfaceListener listener);

	void removeSurfaceListener(SurfaceListener listener);
}
