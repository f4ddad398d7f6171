package com.obdevo.pushsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

/**
 * Starts the push service from the app.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Starts PushService, which starts the push server.
     */
    public void init(Context context) {
        startService(context);
    }

    /**
     * Starts PushService again if the system has ended it while the app was away.
     */
    public void onActivityResume(Activity activity) {
        startService(activity);
    }

    private void startService(Context context) {
        try {
            Intent intent = new Intent("com.obdevo.XBPUSH");
            // Limits the intent to this app's own package.
            intent.setPackage(context.getPackageName());
            // Starting a service that is already running makes no second instance; it only calls
            // onStartCommand again.
            context.startService(intent);
        } catch (Exception e) {
            // Failures are logged and not thrown, so a resume never fails here.
            ErrorLogger.log(e);
        }
    }
}
