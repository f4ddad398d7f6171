package com.obdevo.xbplayer.util;

import android.content.Context;
import android.view.View;

import com.obdevo.pushsdk.tv.util.Preferences;

/**
 * Layouts are designed in px for a 1920x1080 screen; the push SDK's Preferences scales them to
 * the real one.
 */
public class ScreenUtils {

    public static void init(Context context) {
        Preferences.init(context);
    }

    public static int scaleSize(int px) {
        return Preferences.scaleSize(px);
    }

    public static void scaleView(View view) {
        Preferences.setupView(view);
    }
}
