package com.obdevo.xbplayer.view.component;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.NetworkUtils;

/**
 * Header wifi icon. Between startUpdate and stopUpdate it sets its image level every 5 seconds:
 * 0 without a wifi connection, else 1..4 by signal strength (the drawable is a level-list).
 */
public class WifiSignal extends ImageView implements Runnable {
    private static final int LEVELS = 4;
    private boolean updating;

    public WifiSignal(Context context) {
        super(context);
    }

    public WifiSignal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiSignal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startUpdate() {
        updating = true;
        // Dropping a pending post first keeps a repeated startUpdate from running two polls.
        removeCallbacks(this);
        run();
    }

    public void stopUpdate() {
        updating = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        setImageLevel(readLevel());
        if (updating) {
            // A fixed 5 s poll, not aligned to any clock boundary.
            postDelayed(this, 5 * 1000);
        }
    }

    private int readLevel() {
        try {
            if (!NetworkUtils.isWifiConnected()) {
                return 0;
            }
            WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info == null) {
                return 0;
            }
            // calculateSignalLevel returns 0 to LEVELS - 1, so adding one gives 1 to 4 for a
            // connected network and leaves 0 for no wifi.
            return WifiManager.calculateSignalLevel(info.getRssi(), LEVELS) + 1;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }
}
