/*
 * Switches to the clicked playlist entry. It stops current playback, shows the preparing state,
 * and lets PlaybackManager.playAt resolve the entry with a PlaylistSelectCallback. If playAt
 * returns false, the error panel shows instead.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.view.adapter.OnVideoItemClickListener;

class PlaylistItemClickListener implements OnVideoItemClickListener {
    final PlayerActivity activity;

    PlaylistItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position, View view) {
        activity.videoView.stopPlayback();
        activity.showPreparingState();
        if (!PlaybackManager.getInstance().playAt(new PlaylistSelectCallback(this), position)) {
            activity.showErrorPanel();
        }
    }
}
