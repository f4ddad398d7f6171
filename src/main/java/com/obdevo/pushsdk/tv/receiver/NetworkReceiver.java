/*
 * Starts the service in this package that answers the "com.obdevo.XBPUSH" action, passing an
 * integer "action" extra of 1. It does this on each connectivity broadcast that finds the network
 * connected. Every throwable is caught and logged, so the receiver itself never fails.
 */
package com.obdevo.pushsdk.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.pushsdk.tv.PushInitializer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Runs first because the service is started through PushInitializer.appContext further
            // down.
            PushInitializer.init(context.getApplicationContext());
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isNetworkConnected()) {
                    Log.e("NetworkReceiver", "CONNECTIVITY_ACTION");
                    try {
                        // setPackage keeps the implicit intent inside this application.
                        Intent i = new Intent("com.obdevo.XBPUSH").setPackage(context.getPackageName());
                        i.putExtra("action", 1);
                        PushInitializer.appContext.startService(i);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        } catch (Throwable tr) {
            ErrorLogger.logStackTrace(tr);
        }
    }
}
