/*
 * When the scan-start step reports back, starts the background service with the action extra set
 * to 8, ignoring the result value. Any exception raised while starting the service is logged and
 * not rethrown.
 */
package com.obdevo.xbplayer.view;

import android.app.Activity;
import android.content.Intent;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.system.service.BackgroundService;

class ScanStartCallback implements ResultCallback {

    final Activity activity;

    ScanStartCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        try {
            // Uses the application context, so starting the service does not depend on the
            // activity.
            Intent i = new Intent(GlobalApplication.appContext, BackgroundService.class);
            i.putExtra("action", 8);
            GlobalApplication.appContext.startService(i);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
