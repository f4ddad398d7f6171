/*
 * Shows a toast about the subtitle format each time the subtitle parser reports an error.
 */
package com.obdevo.xbplayer.view;

import com.obdevo.player.subtitle.parser.OnSubtitleErrorListener;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ToastUtils;

class SubtitleErrorListener implements OnSubtitleErrorListener {
    final PlayerActivity activity;

    SubtitleErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubtitleError() {
        ToastUtils.show(R.string.toast_subtitle_format_error);
    }
}
