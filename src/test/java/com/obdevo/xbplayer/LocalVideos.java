package com.obdevo.xbplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.business.fileinfo.scan.LocalScanManager;
import com.obdevo.xbplayer.system.service.BackgroundService;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Video files on the device's storage for the local library tests, and the system's part of
 * running BackgroundService and the main looper. The volume is the one VolumeManager found first
 * in this process; its old entries are removed so each test starts from its own files.
 */
public final class LocalVideos {

    /** IndexEvents seen, as "3s" (posted while a scan runs) or "2". */
    public final List<String> events = new ArrayList<>();
    public final File root = VolumeManager.getVolumes().get(0).path;
    private ServiceController<BackgroundService> service;

    public LocalVideos() {
        File[] old = root.listFiles();
        // listFiles returns null when root is not a readable directory; that is treated as empty.
        for (File f : old == null ? new File[0] : old) {
            // Entries whose names start with ".xb" survive the cleanup.
            if (!f.getName().startsWith(".xb")) {
                delete(f);
            }
        }
        // Registers for IndexEvents, then runs what is already queued on the main looper.
        TaskPoster.register(this);
        idle();
    }

    /**
     * Priority -1 runs after subscribers of the default priority 0, so the scanning state is read
     * once they have handled the event.
     */
    @Subscribe(priority = -1)
    public void onEvent(IndexEvent e) {
        // Index 3 posted during a scan is recorded as "3s"; index 2 posted after it as "2".
        events.add(e.getIndex() + (LocalScanManager.getInstance().isScanning() ? "s" : ""));
    }

    public File write(String path, long size, long modified) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // Sets the size without writing any content.
            out.setLength(size);
        }
        // Set after the file is closed, since writing to it would move the date again.
        f.setLastModified(modified);
        return f;
    }

    /** Hands an intent to BackgroundService as the system does: one service, a command each. */
    public void start(Intent intent) {
        // The first intent builds and creates the service; later ones reuse that instance with the
        // new intent.
        service = service == null ? Robolectric.buildService(BackgroundService.class, intent).create()
                : service.withIntent(intent);
        // Flags 0 and start id 1 for every command.
        service.startCommand(0, 1);
    }

    /** Runs the start-up scan (action 1) and waits until IndexEvent 2 is handled. */
    public void scan() {
        start(new Intent(RuntimeEnvironment.getApplication(), BackgroundService.class).putExtra("action", 1));
        // waitFor gives up after about 20 s without failing; the test's own asserts then fail.
        waitFor(() -> events.contains("2"));
    }

    /**
     * The BackgroundService requests the app made since the last call, as "action" or
     * "action:scan_path" or "action:scan_type"; those given, by action or in full, are started.
     */
    public List<String> startRequested(String... started) {
        List<String> requests = new ArrayList<>();
        Intent i;
        // Drains every started service; intents for other services are dropped.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (new ComponentName(RuntimeEnvironment.getApplication(), BackgroundService.class).equals(i.getComponent())) {
                String action = String.valueOf(i.getIntExtra("action", 0));
                // scan_path takes precedence over scan_type.
                Object arg = i.hasExtra("scan_path") ? i.getStringExtra("scan_path") : i.getExtras().get("scan_type");
                // Action 3 with scan_path "/v.mp4" gives "3:/v.mp4"; an action with neither extra
                // gives just "3".
                String request = action + (arg == null ? "" : ":" + arg);
                requests.add(request);
                List<String> which = Arrays.asList(started);
                if (which.contains(action) || which.contains(request)) {
                    // A started command may request more services, which this same loop picks up.
                    start(i);
                }
            }
        }
        return requests;
    }

    public void close() {
        // Unregistered so later tests' events do not land in this list.
        TaskPoster.unregister(this);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while other threads work, for at most 20 s. */
    public static void waitFor(BooleanSupplier done) {
        // 2000 rounds of a 10 ms real sleep plus 10 ms of looper time: at most about 20 s.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A final idle runs whatever the last round posted.
        idle();
    }

    /**
     * Children go first, because File.delete fails on a directory that is not empty.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            delete(c);
        }
        f.delete();
    }
}
