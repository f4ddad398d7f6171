package com.obdevo.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Takes the player's events for IjkVideoView. Events of a player the view has already let go
 * are dropped.
 */
class VideoViewPlayerListener implements IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

	final IjkVideoView videoView;

	VideoViewPlayerListener(IjkVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// A released player can still report events; matching it against the current player keeps
		// them off the new one.
		if (mp == videoView.player) {
			videoView.onPlayerPrepared(mp);
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mp == videoView.player) {
			videoView.onPlayerCompletion(mp);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		if (mp == videoView.player) {
			videoView.onPlayerError(mp, what, extra);
		}
		// Always handled, so the player does not report a completion after it.
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		if (mp == videoView.player) {
			videoView.onPlayerInfo(mp, what, extra);
		}
		// Info is always reported as handled, whether or not a listener is set.
		return true;
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		if (mp == videoView.player) {
			videoView.onPlayerSeekComplete();
		}
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
		if (mp == videoView.player) {
			videoView.onVideoSizeChanged(width, height);
		}
	}
}
