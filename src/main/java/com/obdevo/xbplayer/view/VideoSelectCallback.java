package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.business.ResultCallback;

/**
 * Starts playback with the URL returned after a video is chosen.
 */
class VideoSelectCallback implements ResultCallback<String> {
    final PlayerActivity activity;

    VideoSelectCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String value) {
        activity.startPlayback(value);
    }
}
