package com.obdevo.xbplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.obdevo.xbplayer.system.service.BackgroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartupActivityTest {
    private final TvRemote tv = new TvRemote();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        tv.closeAll();
    }

    @Test
    public void openExtraGoesStraightToMainElseTheSplashStaysTwoSecondsAndHandsTheUriOnOnce() throws Exception {
        // With the "open" extra, main starts at once and startup finishes without a content view.
        StartupActivity startup = tv.open(StartupActivity.class, new Intent().putExtra("open", "1"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.isFinishing());
        assertEquals(0, ((ViewGroup) startup.findViewById(android.R.id.content)).getChildCount());

        Uri video = Uri.parse("file:///sdcard/a.mp4");
        // The splash's background work is held until Back has been pressed on the splash.
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks are queued here, not run, so Back reaches the splash before its work starts.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // Taken before opening, so the two-second check covers the whole splash.
        long start = System.currentTimeMillis();
        StartupActivity splash = tv.open(StartupActivity.class, new Intent(Intent.ACTION_VIEW, video));
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        TvRemote.press(splash, KeyEvent.KEYCODE_BACK);
        assertFalse(splash.isFinishing());
        // The default executor is restored before the held tasks run, so later tasks are not
        // caught.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        Intent main = null;
        Intent service = null;
        long mainAt = 0;
        // Polls for up to 20 s of wall time, running the main looper each round.
        while ((main == null || service == null) && System.currentTimeMillis() - start < 20000) {
            Thread.sleep(10);
            TvRemote.idle();
            if (main == null && (main = shadowOf(app).getNextStartedActivity()) != null) {
                mainAt = System.currentTimeMillis();
            }
            // Reads started services until BackgroundService appears; any others are passed over.
            for (Intent s; service == null && (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent() != null && BackgroundService.class.getName().equals(s.getComponent().getClassName())) {
                    service = s;
                }
            }
        }
        // mainAt is recorded when main is first seen, so it is at least 2000 ms after start.
        assertTrue(mainAt - start >= 2000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(video, main.getData());
        assertTrue(splash.isFinishing());
        assertEquals(1, service.getIntExtra("action", 0));
        // A little more time passes; main must not start a second time with the Uri.
        Thread.sleep(100);
        TvRemote.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
