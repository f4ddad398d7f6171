package com.obdevo.xbplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.event.StatusEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BaseActivityTest {
    private final TvRemote tv = new TvRemote();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        tv.closeAll();
    }

    @Test
    public void headerClockAndWifiRunOnlyWhileTheScreenIsResumed() {
        // Connected Wi-Fi at -50 dBm shows signal level 4. No connection shows level 0.
        wifi(true);
        SettingActivity settings = tv.open(SettingActivity.class, new Intent());
        TextView clock = settings.findViewById(R.id.vcp_time_bar);
        ImageView signal = settings.findViewById(R.id.vcp_title_battery);
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(4, signal.getDrawable().getLevel());

        // The clock is blanked so the next check proves it was written again rather than left
        // over.
        clock.setText("");
        wifi(false);
        // 61 seconds covers at least one of the once-a-minute updates of clock and signal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(0, signal.getDrawable().getLevel());

        // While paused, neither the clock nor the signal changes, even across a full minute.
        tv.controller(settings).pause();
        clock.setText("");
        wifi(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("", clock.getText().toString());
        assertEquals(0, signal.getDrawable().getLevel());

        // Resuming refreshes both at once, without waiting for the next minute.
        tv.controller(settings).resume();
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(4, signal.getDrawable().getLevel());
    }

    @Test
    public void eventsReachResumedScreensAndTheHeaderGoesBackOffTheHomeScreen() {
        MainActivity main = tv.open(MainActivity.class, new Intent());
        SettingActivity settings = tv.open(SettingActivity.class, new Intent());
        StatusEvent event = new StatusEvent(0, "");
        TaskPoster.postEvent(event);
        // The event comes back cancelled while main is resumed. Once main is paused it is not,
        // even though settings stays resumed.
        assertTrue(event.isCancelled());
        tv.controller(main).pause();
        event = new StatusEvent(0, "");
        TaskPoster.postEvent(event);
        assertFalse(event.isCancelled());

        // performClick returns false here, so the home screen's header has no click listener.
        assertFalse(main.findViewById(R.id.vcp_control_top).performClick());
        settings.findViewById(R.id.vcp_control_top).performClick();
        assertTrue(settings.isFinishing());
    }

    private void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The RSSI stays -50 in both states; only the network state changes between calls.
        shadowOf(info).setRssi(-50);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
