package com.obdevo.xbplayer.util;

import android.widget.Toast;

import com.obdevo.xbplayer.GlobalApplication;

public class ToastUtils {

    public static void show(int resId) {
        showText(GlobalApplication.appContext.getString(resId));
    }

    public static void showText(String text) {
        // Toast needs a thread with a Looper, in practice the main thread.
        Toast.makeText(GlobalApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
