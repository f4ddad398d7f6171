package com.obdevo.xbplayer.util;

import android.content.Context;
import android.view.View;

import com.obdevo.pushsdk.tv.util.ScreenScaler;

/**
 * Layouts are designed in px for a 1920x1080 screen; the push SDK's ScreenScaler scales them to
 * the real one.
 */
public class ScreenUtils {

    public static void init(Context context) {
        ScreenScaler.init(context);
    }

    /**
     * Takes a length in design px for 1920x1080.
     */
    public static int scaleSize(int px) {
        return ScreenScaler.scaleSize(px);
    }

    public static void scaleView(View view) {
        ScreenScaler.setupView(view);
    }
}
