package com.obdevo.xbplayer.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Switches read from the online configuration at start-up.
 */
public class ConfigInitializer {

    /**
     * On until init runs; any value but "0", a missing one included, leaves it on.
     */
    private static boolean wifiLockEnabled = true;

    /**
     * "wifi_lock" = "0" turns the wifi lock of the stream servers off.
     */
    public static void init(Context context) {
        wifiLockEnabled = !"0".equals(MobclickAgent.getConfigParams(context, "wifi_lock"));
    }

    public static boolean isWifiLockEnabled() {
        return wifiLockEnabled;
    }
}
