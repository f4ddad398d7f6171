/*
 * Resumes the current video. It shows the preparing state and plays the video without clearing the
 * saved progress, unlike the reset listener.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

class PlayerResumeClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerResumeClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPreparingState();
        activity.playCurrentVideo();
    }
}
