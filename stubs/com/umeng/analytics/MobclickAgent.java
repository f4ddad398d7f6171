// Stand-in for Umeng's analytics SDK (a remote service that can't be had here): events go to
// the log, and the online configuration is read from the app's "online_config" preferences.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Fetches nothing; Umeng's own call loads online parameters from its server.
     */
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void onResume(Context context) {
        onEvent(context, "resume", null);
    }

    public static void onPause(Context context) {
        onEvent(context, "pause", null);
    }

    public static void onEvent(Context context, String event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        if (debugMode) {
            Log.d(TAG, event + (values == null ? "" : " " + values));
        }
    }
}
