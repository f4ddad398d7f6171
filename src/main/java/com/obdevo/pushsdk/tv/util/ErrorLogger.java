package com.obdevo.pushsdk.tv.util;

import android.util.Log;

/**
 * 错误日志：记录异常后程序继续运行
 */
public class ErrorLogger {

    private static final String TAG = "xbplayer";

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logStackTrace(Throwable e) {
        log(e);
    }

    public static void logThrowable(Throwable e) {
        log(e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void logCrash(Throwable e) {
        Log.e(TAG, "crash", e);
    }
}
