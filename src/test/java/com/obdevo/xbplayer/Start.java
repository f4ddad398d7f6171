package com.obdevo.xbplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obdevo.xbplayer.view.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start: launches the launcher activity on a 1920x1080 TV screen and does the
 * system's part, starting in order the activities and services the app asks for. Each screen
 * shown is written to target/screens/<Activity>.png.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Start {

    /** Simulated time to run on after the last start before stopping. */
    private static final long QUIET_MS = 5000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The component is set explicitly, because show loads the activity class by that name.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartupActivity.class.getName());
        Activity shown = show(launch);
        long quiet = 0;
        // Runs until 5000 ms of simulated time pass with no new start; any start resets the count.
        while (quiet < QUIET_MS) {
            // The real 20 ms sleep lets background threads progress while the looper advances 100
            // ms of simulated time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet += 100;
            Intent service;
            // Services are started in the order requested; any they request in turn are picked up
            // by the same loop.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                quiet = 0;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The current screen is saved before the next activity replaces it; only one is
                // shown at a time.
                screenshot(shown);
                shown = show(next);
                quiet = 0;
            }
        }
        screenshot(shown);
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println(type.getSimpleName().replace("Activity", ""));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void startService(Intent intent) throws Exception {
        // An implicit intent is resolved to its service through the package manager.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
        System.out.println("service " + type.getSimpleName());
        // Every start builds a new service instance.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private void screenshot(Activity activity) throws Exception {
        // An activity finished before it was ever laid out has nothing to draw.
        if (activity.isFinishing() && activity.getWindow().getDecorView().getWidth() == 0) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // 1920x1080 is the configured 960x540 dp at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // One file per activity class, so a second visit to a screen overwrites the first image.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
