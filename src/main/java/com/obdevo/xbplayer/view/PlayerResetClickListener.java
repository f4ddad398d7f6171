/*
 * Restarts the current video from the beginning. It shows the preparing state, stores zero
 * progress through PlaybackManager, and then asks the activity to play the current video.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.business.player.PlaybackManager;

class PlayerResetClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerResetClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPreparingState();
        PlaybackManager.getInstance().saveProgress(0, 0);
        activity.playCurrentVideo();
    }
}
