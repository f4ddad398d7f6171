/*
 * Receives the URL resolved for a chosen playlist entry and starts playback on the activity of the
 * listener that created this callback.
 */
package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.business.ResultCallback;

class PlaylistSelectCallback implements ResultCallback<String> {
    final PlaylistItemClickListener listener;

    PlaylistSelectCallback(PlaylistItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String value) {
        listener.activity.startPlayback(value);
    }
}
