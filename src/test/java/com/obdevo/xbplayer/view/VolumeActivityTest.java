package com.obdevo.xbplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevo.pushsdk.tv.util.StorageVolume;
import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.pushsdk.tv.util.VolumeType;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.event.StatusEvent;
import com.obdevo.xbplayer.business.fileinfo.FileListManager;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.view.component.RoundProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Home → File tile → the volume tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class VolumeActivityTest {

    /**
     * VolumeManager scans once a process (its cache) and reads the machine's /proc/mounts unless
     * the storage dir has one segment (storageRoot "/"). A test empties the cache and skips the
     * mounts, so the scan finds only the primary storage: Robolectric's folder or {@code primary}.
     * {@code usb} folders are then added to the cache as USB volumes.
     */
    @SuppressWarnings("unchecked")
    static void useVolumes(File primary, File... usb) throws Exception {
        // A null primary keeps the storage folder already in place.
        if (primary != null) {
            ShadowEnvironment.setExternalStorageDirectory(primary.toPath());
        }
        // Saved on the first call only; a later call would read the "/" set below, and
        // forgetVolumes would restore that.
        if (machineRoot == null) {
            machineRoot = (String) field(VolumeManager.class, "storageRoot").get(null);
        }
        // A root of one segment makes the scan skip /proc/mounts.
        field(VolumeManager.class, "storageRoot").set(null, "/");
        // The live static list: emptying it makes the next getVolumes scan again.
        List<StorageVolume> cache = (List<StorageVolume>) field(VolumeManager.class, "volumes").get(null);
        cache.clear();
        // Scans while the cache is empty, so the primary volume is in it before the USB entries.
        VolumeManager.getVolumes();
        Constructor<StorageVolume> make = StorageVolume.class.getDeclaredConstructor(String.class, File.class, String.class);
        make.setAccessible(true);
        for (File dir : usb) {
            // A real folder, so the volume has space to report.
            dir.mkdirs();
            StorageVolume volume = make.newInstance("/dev/" + dir.getName(), dir, "vfat");
            // Overrides the constructor's type, so the entry counts as USB whatever its path.
            field(StorageVolume.class, "type").set(volume, VolumeType.USB);
            cache.add(volume);
        }
    }

    /**
     * getDeclaredField finds only fields declared on that very class, not inherited ones.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the loads on the pool threads have reported. */
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Loads report through the main looper when they end, so each wait is followed by another
        // idle until no task is left.
        while (FileListManager.getInstance().hasTasks()) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the intent off Robolectric's queue; null when nothing was started since the last take.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Both events are needed: Activity handles Back on the up event, after tracking the down.
     */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Home's File tile opens this screen, as the user starts it. */
    static VolumeActivity openFromHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.category_file).performClick();
        home.pause().stop();
        Intent intent = nextStarted();
        assertEquals(VolumeActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent Home sent, so the screen gets what a real launch gives.
        return Robolectric.buildActivity(VolumeActivity.class, intent).setup().get();
    }

    private static String machineRoot;

    /** The next test (of any issue) scans again, as it would without these. */
    static void forgetVolumes() throws Exception {
        ((List<?>) field(VolumeManager.class, "volumes").get(null)).clear();
        field(VolumeManager.class, "storageRoot").set(null, machineRoot);
    }

    /**
     * After every test, so volumes set in one never reach the next.
     */
    @After
    public void after() throws Exception {
        forgetVolumes();
    }

    private static List<String> labels(LinearLayout tiles) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            labels.add(((TextView) tiles.getChildAt(i).findViewById(R.id.status)).getText().toString());
        }
        return labels;
    }

    @Test
    public void volumeTilesOpenTheExplorerAndTheNetwork() throws Exception {
        // useVolumes(null) keeps this folder, so it is the path the internal tile must open.
        File primary = Environment.getExternalStorageDirectory();
        useVolumes(null);
        VolumeActivity screen = openFromHome();
        settle();
        assertEquals("Storage", ((TextView) screen.findViewById(R.id.vcp_title_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.view_loading).getVisibility());
        LinearLayout tiles = screen.findViewById(R.id.container_volume);
        assertEquals(List.of("Internal storage", "Network"), labels(tiles));
        View tile = tiles.getChildAt(0);
        int used = ((RoundProgressBar) tile.findViewById(R.id.progress)).getProgress();
        assertTrue(used >= 1 && used <= 100);
        // One decimal number and a unit with at most one prefix, e.g. "Used: 1.5 GB".
        assertTrue(((TextView) tile.findViewById(R.id.title_local_info)).getText().toString().matches("Used: [\\d.]+ [KMGT]?B"));
        assertTrue(((TextView) tile.findViewById(R.id.size)).getText().toString().matches("Total: [\\d.]+ [KMGT]?B"));

        tiles.getChildAt(1).performClick();
        assertEquals(LanActivity.class.getName(), nextStarted().getComponent().getClassName());
        tile.performClick();
        assertEquals(FileExplorerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(primary.getPath(), Preferences.getString("s_exp_cur_file_path", null));
        assertEquals(0, Preferences.getInt("s_category", -1));
        assertEquals(0, Preferences.getInt("s_f_m", -1));

        pressBack(screen);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void usbVolumesComeFirstAndTilesAreRebuiltOnlyOnChange() throws Exception {
        // The parent of Robolectric's storage folder, so USB folders lie beside the primary
        // volume.
        File tmp = Environment.getExternalStorageDirectory().getParentFile();
        File usbA = new File(tmp, "usb_a");
        useVolumes(null, usbA);
        ActivityController<VolumeActivity> controller = Robolectric.buildActivity(VolumeActivity.class).setup();
        VolumeActivity screen = controller.get();
        settle();
        LinearLayout tiles = screen.findViewById(R.id.container_volume);
        assertEquals(List.of("USB storage 1", "Internal storage", "Network"), labels(tiles));

        // A second stick: seen when the screen comes back.
        useVolumes(null, usbA, new File(tmp, "usb_b"));
        controller.pause().resume();
        settle();
        assertEquals(List.of("USB storage 1", "USB storage 2", "Internal storage", "Network"), labels(tiles));

        // A status event (as the bus hands it over) reloads; unchanged volumes keep their tiles.
        View first = tiles.getChildAt(0);
        screen.onEvent(new StatusEvent(0, null));
        settle();
        // Same view, not just the same label: the tile was kept rather than rebuilt.
        assertSame(first, tiles.getChildAt(0));
        useVolumes(null, usbA);
        screen.onEvent(new StatusEvent(0, null));
        settle();
        assertEquals(List.of("USB storage 1", "Internal storage", "Network"), labels(tiles));
    }

    @Test
    public void noVolumesShowsTheEmptyView() throws Exception {
        // A storage folder that is not there has no space, and no volume is kept.
        useVolumes(new File(Environment.getExternalStorageDirectory(), "gone"));
        VolumeActivity screen = Robolectric.buildActivity(VolumeActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_view_empty).getVisibility());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.container_volume)).getChildCount());
    }
}
