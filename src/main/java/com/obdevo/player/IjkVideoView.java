package com.obdevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obdevo.player.subtitle.SubtitleController;
import com.obdevo.player.widget.VideoView;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video path on a VideoView child. The player is prepared as soon as a path is set,
 * with or without a surface; the surface becomes its display whenever it exists. Positions and
 * durations are in milliseconds. Centre/enter and the media keys play and pause, left/right and
 * rewind/fast-forward seek; other keys go on to the activity.
 */
public class IjkVideoView extends FrameLayout {

	/**
	 * currentState is where the player is and targetState is where the caller wants it. A play()
	 * sent while preparing is kept in targetState and carried out in onPlayerPrepared.
	 */
	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETED = 5;

	/** One press of a seek key moves this many milliseconds. */
	private static final int SEEK_STEP = 10000;

	/**
	 * ASPECT_RATIOS and ASPECT_TEXTS share one index, so both must keep the same length and order.
	 */
	private static final int[] ASPECT_RATIOS = {
			PlayerSurface.ASPECT_FIT, PlayerSurface.ASPECT_FILL,
			PlayerSurface.ASPECT_16_9, PlayerSurface.ASPECT_4_3};
	private static final int[] ASPECT_TEXTS = {
			R.string.player_lib_aspect_fit, R.string.player_lib_aspect_fill,
			R.string.player_lib_aspect_16_9, R.string.player_lib_aspect_4_3};

	private final VideoView renderView;
	private final VideoViewPlayerListener playerListener;
	private String path;
	/**
	 * Package-private so VideoViewPlayerListener can compare event sources with it and drop events
	 * from players already let go.
	 */
	IMediaPlayer player;
	private SurfaceAttacher surfaceAttacher;
	private int currentState = STATE_IDLE;
	private int targetState = STATE_IDLE;
	/**
	 * Position (ms) to seek to once prepared; 0 means no seek.
	 */
	private int seekWhenPrepared;
	private int aspectIndex;
	/**
	 * Set while playing without a picture; a new surface of the render view or stopBackgroundPlay
	 * clears it.
	 */
	private boolean inBackground;

	private MediaController mediaController;
	private SubtitleController subtitleController;
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnInfoListener onInfoListener;

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		playerListener = new VideoViewPlayerListener(this);
		renderView = new VideoView(context);
		addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// If the render view already has a surface, the listener is told at once and hands it to
		// this view.
		renderView.addSurfaceListener(new VideoSurfaceListener(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static PlayerSettings getSettings(Context context) {
		return new PlayerSettings(context);
	}

	public void setMediaController(MediaController controller) {
		// The old controller is hidden so it doesn't stay on screen with no view driving it.
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		if (controller != null) {
			controller.setVideoView(this);
		}
	}

	public void setSubtitleController(SubtitleController controller) {
		subtitleController = controller;
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	/**
	 * Opens the path at once; play() starts it when it is prepared.
	 */
	public void setVideoPath(String path) {
		this.path = path;
		// A resume position set before this is dropped, so setResumePosition must come after it.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Playback starts from this position (ms) once prepared; when already playing it seeks there.
	 */
	public void setResumePosition(int position) {
		seekTo(position);
	}

	public void play() {
		if (isInPlaybackState()) {
			start();
		}
		// Set even while preparing, so onPlayerPrepared starts playback once the player is ready.
		targetState = STATE_PLAYING;
	}

	public void stopPlayback() {
		if (player != null) {
			// stop() is only valid once prepared; a preparing or failed player is just released.
			if (isInPlaybackState()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
		refreshSubtitle();
	}

	/**
	 * Releases the player. With clearTargetState a later prepare does not start playing by
	 * itself.
	 */
	public void release(boolean clearTargetState) {
		if (player != null) {
			player.release();
			player = null;
			// targetState is kept unless cleared, so the next opened player can still start on its
			// own.
			currentState = STATE_IDLE;
			if (clearTargetState) {
				targetState = STATE_IDLE;
			}
			refreshSubtitle();
		}
	}

	/**
	 * True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED: the only states where the player
	 * may be queried or controlled.
	 */
	public boolean isInPlaybackState() {
		return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
				&& currentState != STATE_PREPARING;
	}

	public boolean isPlaying() {
		// The state check comes first so the player is never asked while missing or not prepared.
		return isInPlaybackState() && player.isPlaying();
	}

	public int getCurrentPosition() {
		return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return isInPlaybackState() ? (int) player.getDuration() : 0;
	}

	public boolean isBackgroundPlayEnabled() {
		return getSettings(getContext()).isBackgroundPlay();
	}

	/**
	 * Goes on playing without a picture; the surface becomes the display again when it comes
	 * back.
	 */
	public void enterBackground() {
		inBackground = true;
		if (mediaController != null) {
			mediaController.hide();
		}
		if (player != null) {
			player.setDisplay(null);
		}
	}

	/**
	 * Ends playback that was left running in the background.
	 */
	public void stopBackgroundPlay() {
		if (inBackground) {
			inBackground = false;
			stopPlayback();
		}
	}

	public void toggleAspectRatio() {
		// Cycles 0, 1, 2, 3, then back to 0.
		aspectIndex = (aspectIndex + 1) % ASPECT_RATIOS.length;
		renderView.setAspectRatio(ASPECT_RATIOS[aspectIndex]);
	}

	public String getAspectText() {
		return getContext().getString(ASPECT_TEXTS[aspectIndex]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isInPlaybackState()) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					// Only the first press toggles, so a held key doesn't flip between play and
					// pause.
					if (event.getRepeatCount() == 0) {
						if (player.isPlaying()) {
							pause();
						} else {
							start();
						}
					}
					// Returned for repeats too, so a held key isn't passed on to the activity.
					return true;
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					if (!player.isPlaying()) {
						start();
					}
					return true;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					if (player.isPlaying()) {
						pause();
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_MEDIA_REWIND:
					seekBy(-SEEK_STEP);
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					seekBy(SEEK_STEP);
					return true;
				default:
					break;
			}
		}
		// Keys outside a playback state, and keys not handled above, go on to the activity.
		return super.onKeyDown(keyCode, event);
	}

	private void openVideo() {
		if (path == null) {
			return;
		}
		// The old player goes, but a play() already asked for still holds.
		release(false);
		try {
			IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
			// ijkplayer's "mediacodec" option: 1 decodes in hardware, 0 in software.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec",
					getSettings(getContext()).isHardwareDecode() ? 1 : 0);
			player = ijkMediaPlayer;
			player.setOnPreparedListener(playerListener);
			player.setOnCompletionListener(playerListener);
			player.setOnErrorListener(playerListener);
			player.setOnInfoListener(playerListener);
			player.setOnSeekCompleteListener(playerListener);
			player.setOnVideoSizeChangedListener(playerListener);
			// Without a surface yet the player prepares anyway and gets its display later.
			if (surfaceAttacher != null) {
				surfaceAttacher.attachTo(player);
			}
			player.setScreenOnWhilePlaying(true);
			player.setDataSource(path);
			player.prepareAsync();
			// Set only after prepareAsync returns; a throw on the way leaves the error state
			// instead.
			currentState = STATE_PREPARING;
		} catch (Exception e) {
			ErrorLogger.log(e);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			// Passed through the listener so the failure reaches onErrorListener like any player
			// error.
			playerListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void start() {
		player.start();
		currentState = STATE_PLAYING;
		// A bar that is showing is shown again with the default timeout, so it hides a while after
		// resuming from a pause.
		if (mediaController != null && mediaController.isShowing()) {
			mediaController.show();
		}
		refreshSubtitle();
	}

	private void pause() {
		player.pause();
		currentState = STATE_PAUSED;
		targetState = STATE_PAUSED;
		// While paused the bar stays until something hides it.
		if (mediaController != null) {
			// Timeout 0: the bar has no hide timer.
			mediaController.show(0, ControlBarMode.Normal);
		}
		refreshSubtitle();
	}

	private void seekTo(int position) {
		if (isInPlaybackState()) {
			player.seekTo(position);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = position;
		}
	}

	private void seekBy(int delta) {
		int duration = getDuration();
		// With duration 60000, position 55000 plus 10000 gives 60000 and 5000 minus 10000 gives 0.
		// If the duration is 0, only the lower bound applies.
		int position = Math.max(0, getCurrentPosition() + delta);
		if (duration > 0) {
			position = Math.min(position, duration);
		}
		seekTo(position);
		if (mediaController != null) {
			// The bar is shown so the new position can be seen.
			mediaController.show();
		}
	}

	private void refreshSubtitle() {
		if (subtitleController != null) {
			subtitleController.refresh();
		}
	}

	final void onPlayerPrepared(IMediaPlayer mp) {
		currentState = STATE_PREPARED;
		renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mp);
		}
		// The seek comes before start, so playback begins at the resume position.
		if (seekWhenPrepared != 0) {
			seekTo(seekWhenPrepared);
		}
		if (targetState == STATE_PLAYING) {
			start();
		}
	}

	final void onPlayerCompletion(IMediaPlayer mp) {
		// targetState follows, so a later prepare of the same view doesn't restart playback by
		// itself.
		currentState = STATE_PLAYBACK_COMPLETED;
		targetState = STATE_PLAYBACK_COMPLETED;
		if (mediaController != null) {
			mediaController.hide();
		}
		refreshSubtitle();
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(mp);
		}
	}

	final void onPlayerError(IMediaPlayer mp, int what, int extra) {
		currentState = STATE_ERROR;
		targetState = STATE_ERROR;
		if (mediaController != null) {
			mediaController.hide();
		}
		refreshSubtitle();
		if (onErrorListener != null) {
			onErrorListener.onError(mp, what, extra);
		}
	}

	final void onPlayerInfo(IMediaPlayer mp, int what, int extra) {
		if (onInfoListener != null) {
			onInfoListener.onInfo(mp, what, extra);
		}
	}

	final void onPlayerSeekComplete() {
		refreshSubtitle();
		if (mediaController != null && mediaController.isShowing()) {
			mediaController.updateProgress();
		}
	}

	final void onVideoSizeChanged(int width, int height) {
		renderView.setVideoSize(width, height);
	}

	final void onSurfaceAvailable(SurfaceAttacher surface) {
		// Surfaces of other views are ignored.
		if (surface.getSurface() != renderView) {
			return;
		}
		surfaceAttacher = surface;
		// A surface for the render view ends background play without a picture.
		inBackground = false;
		if (player != null) {
			surface.attachTo(player);
		}
	}

	final void onSurfaceDestroyed(SurfaceAttacher surface) {
		if (surface.getSurface() != renderView) {
			return;
		}
		surfaceAttacher = null;
		// The player keeps its state and only loses its display until a new surface comes.
		if (player != null) {
			player.setDisplay(null);
		}
	}

	final boolean hasSurface() {
		return surfaceAttacher != null;
	}
}
