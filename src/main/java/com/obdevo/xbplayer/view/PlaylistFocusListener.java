/*
 * When a playlist row gains focus, the info text shows the "playing" label followed by that
 * video's title. Losing focus leaves the text unchanged. The position indexes the adapter's video
 * list directly.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.adapter.OnVideoItemFocusListener;

class PlaylistFocusListener implements OnVideoItemFocusListener {
    final PlayerActivity activity;

    PlaylistFocusListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocus(int position, View view, boolean hasFocus) {
        if (hasFocus) {
            activity.infoText.setText(activity.getString(R.string.info_playing)
                    + activity.playlistAdapter.getVideos().get(position).getTitle());
        }
    }
}
