package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.util.ToastUtils;

/**
 * Clears the play history and says so.
 */
class ClearHistoryClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearHistoryClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            PlaybackManager.getInstance().clearHistory();
            // Shown only when clearHistory returned without throwing.
            ToastUtils.show(R.string.history_cleared);
        } catch (Exception e) {
            // On failure the error is only logged and no toast is shown.
            ErrorLogger.log(e);
        }
    }
}
