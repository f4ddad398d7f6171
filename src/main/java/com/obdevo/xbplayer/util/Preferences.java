package com.obdevo.xbplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdevo.xbplayer.GlobalApplication;

/**
 * Browse state handed from one screen to the next (category, current path, browse mode).
 */
public class Preferences {

    private static SharedPreferences prefs() {
        return GlobalApplication.appContext.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but the new value can be read at once, so the
        // next screen already sees it.
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
