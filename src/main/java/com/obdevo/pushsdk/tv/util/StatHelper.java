package com.obdevo.pushsdk.tv.util;

import android.content.Context;

import com.obdevo.pushsdk.tv.PushInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Analytics events of the push SDK, handed on to Umeng. Events before initStat are dropped.
 */
public class StatHelper {

    private static Context context;

    public static void initStat() {
        context = PushInitializer.appContext;
    }

    /**
     * An event named by its category, with the label as its "label" value.
     */
    public static void onEvent(String category, String label) {
        if (context == null) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("label", label);
        MobclickAgent.onEvent(context, category, values);
    }

    /**
     * Reports value (in ms) as the bucket of width step it falls in between min and max, written
     * in unit, e.g. 2500 with (0, 60000, 1000, SECONDS) is "2-3"; values from max on are ">=60".
     */
    public static void reportBucket(String key, long min, long max, long step, long value, TimeUnit unit) {
        if (context == null) {
            return;
        }
        String bucket;
        if (value >= max) {
            bucket = ">=" + unit.convert(max, TimeUnit.MILLISECONDS);
        } else {
            long low = min + (Math.max(value, min) - min) / step * step;
            bucket = unit.convert(low, TimeUnit.MILLISECONDS) + "-"
                    + unit.convert(low + step, TimeUnit.MILLISECONDS);
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("bucket", bucket);
        MobclickAgent.onEvent(context, key, values);
    }
}
