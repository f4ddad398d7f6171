package com.obdevo.player.widget;

import android.os.Build;
import android.view.SurfaceHolder;

import com.obdevo.player.PlayerSurface;
import com.obdevo.player.SurfaceAttacher;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;

/**
 * Binds a player to this SurfaceHolder and reports the VideoView as its surface.
 */
final class SurfaceDisplay implements SurfaceAttacher {
    private VideoView videoView;
    private SurfaceHolder holder;
    public SurfaceDisplay(VideoView videoView, SurfaceHolder holder) {
        this.videoView = videoView;
        this.holder = holder;
    }

    @Override
    public void attachTo(IMediaPlayer mediaPlayer) {
        // A null player is ignored.
        if (mediaPlayer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and later, any SurfaceTexture the player holds is cleared before the
                // holder becomes its display.
                if (mediaPlayer instanceof ISurfaceTextureHolder) {
                    ((ISurfaceTextureHolder) mediaPlayer).setSurfaceTexture(null);
                }
            }

            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public PlayerSurface getSurface() {
        return videoView;
    }
}
