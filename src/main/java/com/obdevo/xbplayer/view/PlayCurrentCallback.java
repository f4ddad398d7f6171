package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.business.ResultCallback;

/**
 * Starts playback with the URL resolved for the video the screen was opened with.
 */
class PlayCurrentCallback implements ResultCallback<String> {
    final PlayerActivity activity;

    PlayCurrentCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String value) {
        // The resolved URL goes straight to startPlayback; nothing is checked here.
        activity.startPlayback(value);
    }
}
