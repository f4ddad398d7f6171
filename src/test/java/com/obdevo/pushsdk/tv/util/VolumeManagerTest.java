package com.obdevo.pushsdk.tv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VolumeManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        useMounts(null);
    }

    /**
     * Points VolumeManager at a mount table of these lines (null: the machine's own) and empties
     * its cache; makes the primary volume, Robolectric's external storage folder.
     */
    public static void useMounts(File table, String... lines) throws Exception {
        // Reset first, so a call with null restores the machine's table after a test.
        VolumeManager.mountsFile = "/proc/mounts";
        if (table != null) {
            Files.write(table.toPath(), Arrays.asList(lines));
            VolumeManager.mountsFile = table.getPath();
        }
        Field cache = VolumeManager.class.getDeclaredField("volumes");
        cache.setAccessible(true);
        ((List<?>) cache.get(null)).clear();
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @Test
    public void primaryComesFirstThenEachUsableMountOnce() throws Exception {
        File usb = tmp.newFolder("mnt", "usb_sda1");
        File sd = tmp.newFolder("mnt", "extsd");
        File sdAgain = new File(tmp.getRoot(), "mnt/sdcard2");
        // A symlink to the SD folder, listed as its own mount, must not yield a second volume.
        Files.createSymbolicLink(sdAgain.toPath(), sd.toPath());
        useMounts(tmp.newFile("mounts"),
                "/dev/block/vold/8:1 " + usb + " vfat rw,relatime 0 0",
                "/dev/block/vold/179:1 " + sd + " vfat rw,relatime 0 0",
                "/dev/block/vold/179:1 " + sdAgain + " vfat rw,relatime 0 0",
                "/dev/block/vold/179:2 " + tmp.newFolder("mnt", "secure", "asec") + " vfat rw 0 0",
                "tmpfs " + tmp.newFolder("mnt", "ram") + " tmpfs rw 0 0");

        List<StorageVolume> volumes = VolumeManager.getVolumes();
        File primary = Environment.getExternalStorageDirectory();
        // The primary volume must exist on disk, so useMounts creates it.
        assertEquals(primary, volumes.get(0).path);
        assertEquals(VolumeType.INTERNAL, volumes.get(0).getVolumeType());
        Map<File, StorageVolume> byPath = new HashMap<File, StorageVolume>();
        for (StorageVolume volume : volumes) {
            byPath.put(volume.path, volume);
            assertTrue(volume.isScanned());
        }
        // The primary, USB and SD volumes remain. The secure asec mount, the tmpfs and the
        // symlinked SD path are left out.
        assertEquals(3, volumes.size());
        assertEquals(VolumeType.USB, byPath.get(usb).getVolumeType());
        assertEquals(VolumeType.EXTERNAL, byPath.get(sd).getVolumeType());
        assertFalse(byPath.get(usb).isReadOnly());
        // After getVolumes, the writable USB mount holds a .xbfile folder.
        assertTrue(new File(usb, ".xbfile").isDirectory());
        // Here the primary volume is the one chosen for writing.
        assertEquals(primary.getPath(), VolumeManager.getWritableVolumePath());
    }
}
