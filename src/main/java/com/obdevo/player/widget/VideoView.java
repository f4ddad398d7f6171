package com.obdevo.player.widget;

import android.content.Context;
import android.view.SurfaceView;

import com.obdevo.player.PlayerSurface;
import com.obdevo.player.SurfaceListener;

/**
 * The SurfaceView the video is drawn on. It measures itself from the video size and the aspect
 * ratio mode (its parent centres it), and its SurfaceHolderCallback tells listeners about the
 * surface.
 */
public class VideoView extends SurfaceView implements PlayerSurface {

	private final SurfaceHolderCallback surfaceCallback;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Any mode other than ASPECT_FILL, ASPECT_16_9 and ASPECT_4_3 uses the video's own width to
	 * height ratio.
	 */
	private int aspectRatio = ASPECT_FIT;

	public VideoView(Context context) {
		super(context);
		surfaceCallback = new SurfaceHolderCallback(this);
		getHolder().addCallback(surfaceCallback);
	}

	@Override
	public void setVideoSize(int width, int height) {
		// Zero or negative sizes are ignored and the last known size is kept.
		if (width > 0 && height > 0) {
			videoWidth = width;
			videoHeight = height;
			// Sets the surface buffer to the video's pixel size; the view's own size comes from
			// onMeasure.
			getHolder().setFixedSize(width, height);
			requestLayout();
		}
	}

	@Override
	public void setAspectRatio(int aspectRatio) {
		this.aspectRatio = aspectRatio;
		// Makes onMeasure run again with the new mode.
		requestLayout();
	}

	@Override
	public void addSurfaceListener(SurfaceListener listener) {
		surfaceCallback.addListener(listener);
	}

	@Override
	public void removeSurfaceListener(SurfaceListener listener) {
		surfaceCallback.removeListener(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec's size for AT_MOST and EXACTLY, and the video size only
		// for UNSPECIFIED.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// Until the video size is known the view fills what it is given.
		if (videoWidth > 0 && videoHeight > 0 && aspectRatio != ASPECT_FILL && width > 0 && height > 0) {
			float ratio;
			if (aspectRatio == ASPECT_16_9) {
				ratio = 16f / 9f;
			} else if (aspectRatio == ASPECT_4_3) {
				ratio = 4f / 3f;
			} else {
				ratio = (float) videoWidth / videoHeight;
			}
			// Fits the shape inside the space: 1920x1080 with a 4:3 picture gives 1440x1080.
			if ((float) width / height > ratio) {
				// The cast drops the fraction, so the result never exceeds the space given.
				width = (int) (height * ratio);
			} else {
				height = (int) (width / ratio);
			}
		}
		setMeasuredDimension(width, height);
	}
}
