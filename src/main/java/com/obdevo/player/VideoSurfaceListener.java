package com.obdevo.player;

/**
 * Hands the VideoView's surface to IjkVideoView. A surface first seen in a size change (no
 * creation reported before it) counts as available.
 */
class VideoSurfaceListener implements SurfaceListener {

	final IjkVideoView videoView;

	VideoSurfaceListener(IjkVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onSurfaceAvailable(SurfaceAttacher surface, int width, int height) {
		// IjkVideoView ignores surfaces that aren't its own render view.
		videoView.onSurfaceAvailable(surface);
	}

	@Override
	public void onSurfaceChanged(SurfaceAttacher surface, int format, int width, int height) {
		// Only while no surface is held; a resize of a known surface changes nothing here.
		if (!videoView.hasSurface()) {
			videoView.onSurfaceAvailable(surface);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceAttacher surface) {
		videoView.onSurfaceDestroyed(surface);
	}
}
