package com.obdevo.xbplayer.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.obdevo.xbplayer.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events, handed on to the analytics agent.
 */
public class StatsUtils {

    public static void setup(Context context, boolean debug) {
        MobclickAgent.setDebugMode(debug);
        MobclickAgent.updateOnlineConfig(context);
    }

    public static String getConfigParam(String key) {
        return MobclickAgent.getConfigParams(GlobalApplication.appContext, key);
    }

    public static void onEvent(String event, String key, String value) {
        Map<String, String> values = new HashMap<String, String>();
        values.put(key, value);
        MobclickAgent.onEvent(GlobalApplication.appContext, event, values);
    }

    /**
     * A value counted in a bucket of [min, max] of the given step, e.g. 1234 in 0..2000 by 100
     * gives "1200-1300"; values outside the range give "<min" or ">max".
     */
    public static void report(Object source, String event, String key, long min, long max, long step, long value) {
        String bucket;
        if (value < min) {
            bucket = "<" + min;
        } else if (value > max) {
            // max is still in range: 2000 in 0..2000 by 100 gives "2000-2100".
            bucket = ">" + max;
        } else {
            // Integer division floors to the step: 1234 in 0..2000 by 100 gives (1234 - 0) / 100 *
            // 100 = 1200.
            long low = min + (value - min) / step * step;
            // A step of 1 names the single value; step must be positive, as 0 throws
            // ArithmeticException at the division.
            bucket = step == 1 ? String.valueOf(low) : low + "-" + (low + step);
        }
        onEvent(event, key, bucket);
    }

    /**
     * An opened file, counted by its extension; folders count as "dir".
     */
    public static void report(Object source, String event, String key, String fileName, boolean isDirectory) {
        onEvent(event, key, isDirectory ? "dir" : FileNameUtils.getExtension(fileName));
    }
}
