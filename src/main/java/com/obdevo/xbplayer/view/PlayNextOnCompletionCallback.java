package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.business.ResultCallback;

/**
 * Starts playback with the URL resolved for the next video after one has completed.
 */
class PlayNextOnCompletionCallback implements ResultCallback<String> {
    final PlayerActivity activity;

    PlayNextOnCompletionCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String value) {
        // Same action as PlayCurrentCallback; only the moment the URL is requested differs.
        activity.startPlayback(value);
    }
}
