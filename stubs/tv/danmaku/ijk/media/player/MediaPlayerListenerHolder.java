// Part of the ijkplayer stand-in (ijkplayer is a native decoder that no registry serves): takes
// android.media.MediaPlayer's callbacks and hands them on to IjkMediaPlayer's IMediaPlayer
// listeners, with the IjkMediaPlayer as the player.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

class MediaPlayerListenerHolder implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    final IjkMediaPlayer player;

    MediaPlayerListenerHolder(IjkMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player.onPreparedListener != null) {
            player.onPreparedListener.onPrepared(player);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.onCompletionListener != null) {
            player.onCompletionListener.onCompletion(player);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // MediaPlayer goes on to report a completion when the error is not handled.
        return player.onErrorListener != null && player.onErrorListener.onError(player, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return player.onInfoListener != null && player.onInfoListener.onInfo(player, what, extra);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player.onSeekCompleteListener != null) {
            player.onSeekCompleteListener.onSeekComplete(player);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (player.onVideoSizeChangedListener != null) {
            player.onVideoSizeChangedListener.onVideoSizeChanged(player, width, height);
        }
    }
}
