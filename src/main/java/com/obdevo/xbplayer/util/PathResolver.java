package com.obdevo.xbplayer.util;

import com.obdevo.pushsdk.tv.util.StorageVolume;
import com.obdevo.pushsdk.tv.util.VolumeManager;

/**
 * Finds the storage volume of a path.
 */
public class PathResolver {

    /**
     * Volume counts last reported to the stats; -1 until the first report.
     */
    public static int usbCount = -1;

    public static int localCount = -1;

    /**
     * The volume with the longest root that holds the path; null when none does.
     */
    public static PathInfo resolve(String path) {
        StorageVolume found = null;
        if (path != null) {
            for (StorageVolume volume : VolumeManager.getVolumes()) {
                String root = volume.path.getPath();
                // Comparing against root plus "/" keeps "/mnt/usb1" from matching "/mnt/usb10/x".
                if ((path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/"))
                        && (found == null || root.length() > found.path.getPath().length())) {
                    found = volume;
                }
            }
        }
        return found == null ? null : new PathInfo(found.path);
    }

    public static String resolveRoot(String path) {
        PathInfo info = resolve(path);
        // null when no volume holds the path.
        return info == null ? null : info.file.getPath();
    }
}
