// Stand-in for Umeng's update service (a remote service that can't be had here): it finds no
// update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
