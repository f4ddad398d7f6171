package com.obdevo.xbplayer.view;

import android.content.Intent;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.system.service.BackgroundService;

/**
 * When the SMB host scan of a rescan is done, starts the SMB video scan (action 8).
 */
class RescanCallback implements ResultCallback {

    final VideoCategoryActivity activity;

    RescanCallback(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        try {
            Intent i = new Intent(GlobalApplication.appContext, BackgroundService.class);
            i.putExtra("action", 8);
            GlobalApplication.appContext.startService(i);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
