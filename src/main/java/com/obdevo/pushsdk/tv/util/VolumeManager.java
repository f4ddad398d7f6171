/*
 * Finds usable storage volumes from the mount table and caches them in a static list. scanVolumes
 * filters out pseudo filesystems and hidden mount points, marks a volume read-only when a .xbfile
 * directory cannot be made on it, and classifies it as INTERNAL, EXTERNAL or USB. It puts the
 * primary external storage first. If the table does not list the primary, it adds a made-up entry
 * for it. getVolumes runs the scan only while the cache is empty. It keeps the volumes that have
 * space and are not duplicates, drops a .xb_scanned marker on each kept volume, and always returns
 * a copy. getWritableVolumePath returns the first cached volume that is not read-only.
 */
package com.obdevo.pushsdk.tv.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * utility class for determining if the volume is read only.
 */
public final class VolumeManager {

    /**
     * Compared exactly with the device, the first column of a mount line.
     */
    private static final String[] ignoredFsNames = { "rootfs", "tmpfs",
        "dvpts", "proc", "sysfs", "none" };
    /**
     * Compared with each path component of the mount point, so "/mnt/secure/asec" is rejected on
     * "secure".
     */
    private static final String[] ignoredMountPoints = { "obb", "asec",
        "secure", "private", "legacy", "smb", "samba" };
    /**
     * Compared exactly with the filesystem type, the third column.
     */
    private static final String[] pseudoFsTypes = { "tmpfs", "rootfs", "romfs",
        "devpts", "sysfs", "proc", "cgroup", "debugfs" };

    /**
     * Once this list is non-empty, getVolumes returns copies of it without scanning again.
     */
    private static final List<StorageVolume> volumes = new Vector<StorageVolume>();

    /**
     * The external storage directory's first path component, with a trailing slash. For example,
     * "/storage/emulated/0" has its next slash at index 8, giving "/storage/". If there is no
     * second slash the value is "/", and scanVolumes then skips the mount table entirely.
     */
    private static String storageRoot;

    /**
     * The mount table scanVolumes reads.
     */
    public static String mountsFile = "/proc/mounts";

    public static int selectedIndex = -1;
    public static int lastIndex = -1;

    static {
        String externalStorageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
        // The search starts at index 1 to step over the leading slash.
        int nextSlashIndex = externalStorageDir.indexOf(File.separatorChar, 1);
        if (nextSlashIndex != -1) {
            storageRoot = externalStorageDir
                .substring(0, nextSlashIndex + 1);
        } else {
            storageRoot = File.separator;
        }

    }



    /**
     * 在指定分区创建.xbfile目录
     *
     * @param dir
     *            分区
     * @return 是不是已经建立了目录? 若有返回true，否则返回false
     */
    public static boolean createXbfileDir(String dir) {
        // Returns true when the directory already exists or was just made. mkdir creates only the
        // last component, so dir itself must already exist.
        boolean rs = false;

        File xbFileDir = new File(FileUtils.concatPath(dir, "/.xbfile"));

        try {
            // 如果目录不存在并且目录不被创建，返回false
            if (!xbFileDir.exists() && !xbFileDir.mkdir()) {

                return rs;
            }

            rs = true;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return rs;
    }

    /**
     * 返回所有可写分区中的第一个
     *
     * @return 如果没有可写分区，返回null
     */
    public static String getWritableVolumePath() {
        // Goes through getVolumes, so the first call triggers the scan. With the primary listed
        // first, a writable primary wins.
        List<StorageVolume> volumes = VolumeManager.getVolumes();

        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                if (!volume.isReadOnly()) {
                    // 返回可写分区的路径
                    return volume.path.getPath();
                }
            }
        }

        return null;
    }

    /**
     * Removes the markers left by earlier runs, so hasScanMarker in getVolumes only sees markers
     * created during the current pass.
     */
    private static void clearScanMarkers(List<StorageVolume> volumes){
        for (StorageVolume volume : volumes){
            File f = new File(volume.path.getPath() + File.separator + ".xb_scanned");
            if (f != null) {
                try {
                    if(f.exists()){
                        f.delete();
                    }

                } catch (Exception e) {
                    ErrorLogger.logException (e);

                }
            }

        }
    }

    /**
     * Exceptions are swallowed. If the marker cannot be written, a later mount point showing the
     * same files is not filtered out.
     */
    private static void createScanMarker(File volumeDir) {
        try {
            File f =  new File(volumeDir.getPath() + File.separator + ".xb_scanned");

            if (f != null && !f.exists()) {
                f.createNewFile();
            }
        } catch (Exception e) {
        }
    }

    private static boolean hasScanMarker(File volumeDir) {
        try {
            File f =  new File(volumeDir.getPath() + File.separator + ".xb_scanned");

            if(f.exists()){
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return false;
    }

    /**
     * returns a copy of the list of available volumes.  Initializes on first use.
     */
    public static synchronized List<StorageVolume> getVolumes() {
        synchronized (volumes) {
            List<StorageVolume> vols;
            // Callers get a new ArrayList, so changing it never changes the cache.
            if (volumes.size() > 0) {

                vols = new ArrayList<StorageVolume>();
                vols.addAll(volumes);
            } else {
                vols = scanVolumes(true);

                // If two mount points expose the same files, the first one kept gets a marker. The
                // second then sees that marker through hasScanMarker and is skipped.
                clearScanMarkers(vols);
                
                for (StorageVolume volume : vols) {
                    // Volumes reporting zero total space are dropped. containsVolume catches
                    // identical path strings, and the marker check catches different paths that
                    // share the same files.
                    if (volume.path.getTotalSpace() > 0 && !containsVolume(volume, volumes) && !hasScanMarker(volume.path)){
                        createScanMarker(volume.path);            
                        volumes.add(volume);
                    }
                }

                // vols is reused as the returned copy of the cache.
                vols.clear();
                vols.addAll(volumes);
            }
            return vols;
        }
    }



    private static boolean containsVolume(StorageVolume volume, List<StorageVolume> volumes){
        // 检查是否已经包含这个StorageVolume, 再次确认没有重复的的Volume

        for ( StorageVolume addedVolume : volumes ){
            // Compares path strings exactly, so the same directory reached by a different spelling
            // is not matched here.
            if ( addedVolume.path.getPath().equals(volume.path.getPath())){
                return true;
            }
        }

        return false;
    }

    private static List<StorageVolume> scanVolumes( boolean includeUsb ) {
        Map<String, List<StorageVolume>> deviceMap = new HashMap<String, List<StorageVolume>>();
        List<StorageVolume> vols = new ArrayList<StorageVolume>();

        BufferedReader reader = null;

        // When storageRoot is "/", the mount table is not read, and only the made-up primary entry
        // can be returned.
        if (!storageRoot.equals(File.separator)) {
            try {

                reader = new BufferedReader(new FileReader(mountsFile));
                String line;
                while ((line = reader.readLine()) != null) {

                    // A cheap whole-line filter before tokenizing. Any line mentioning "fat" (for
                    // example vfat), "/mnt" or "/storage" goes on.
                    if (line.contains("fat") || line.contains("/mnt") || line.contains("/storage")) {
                        StringTokenizer tokens = new StringTokenizer(line, " ");
                        // Each /proc/mounts line is space-separated: device, mount point,
                        // filesystem type, then options.
                        String device = tokens.nextToken();

                        if (arrayContains(ignoredFsNames, device))
                            continue;

                        String mountPoint = tokens.nextToken();
                        if (pathContainsAny(mountPoint, ignoredMountPoints))
                            continue;

                        String fsType = tokens.nextToken();
                        if (arrayContains(pseudoFsTypes, fsType))
                            continue;

                        File file = new File(mountPoint);

                        // The mount point must be readable and executable, meaning it can be
                        // listed and traversed.
                        if (!file.canRead() || !file.canExecute())
                            continue;


                        // Groups mounts by device so several mount points of one device are
                        // handled together below.
                        List<StorageVolume> deviceVolumes = deviceMap.get(device);

                        if (deviceVolumes == null) {
                            deviceVolumes = new ArrayList<StorageVolume>(3);
                            deviceMap.put(device, deviceVolumes);
                        }

                        // Right after this, creating .xbfile on the mount point decides readOnly:
                        // a directory that exists or was made means writable.
                        StorageVolume v = new StorageVolume(device, file, fsType);

                        /**
                         * 在分区上建立.xbfile目录. 判定建立了目录，就可写
                         *
                         */
                        v.readOnly = !VolumeManager.createXbfileDir(mountPoint);


                        if ( v.readOnly ) {
                            // Read-only volumes may still hold an app-specific directory, which
                            // this probe detects.
                            v.kitKatWritable = hasXbpushDirUnder ( mountPoint );
                        }

                        deviceVolumes.add(v);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {}
                }
            }

        }

        // File.equals compares path strings, so the primary only matches when the mount point is
        // spelled exactly the same.
        File currentPrimary = Environment.getExternalStorageDirectory();
        boolean foundPrimary = false;
        for (Map.Entry<String, List<StorageVolume>> item : deviceMap.entrySet()) {
            List<StorageVolume> vs = item.getValue();

            // Both branches pass isPrimary by path match. A device with several mount points can
            // still yield only the matching one as primary.
            if (vs.size() == 1) {
                StorageVolume v = vs.get(0);
                boolean isPrimary = v.path.equals(currentPrimary);

                foundPrimary |= isPrimary;

                addVolume(vols, v, includeUsb, isPrimary);
            } else {
                int size = vs.size();
                for (int i = 0; i < size; i++) {
                    StorageVolume v = vs.get(i);
                    if (v.path.equals(currentPrimary)) {
                        addVolume(vols, v, includeUsb, true);
                        foundPrimary = true;
                    } else {
                        addVolume(vols, v, includeUsb, false);
                    }
                }
            }
        }

        // Reached when the scan was skipped or no mount point equals the primary path. The made-up
        // entry has an empty device and fsType "UNKNOWN".
        if (!foundPrimary) {
            StorageVolume primary = new StorageVolume("", currentPrimary,"UNKNOWN");
            primary.emulated = Environment.isExternalStorageEmulated();

            if (primary.path.getAbsolutePath().equalsIgnoreCase(
                Environment.getExternalStorageDirectory().getAbsolutePath())) {
                primary.emulated |= true;
            }

            // With emulated forced true on the line before, the made-up primary is typed INTERNAL.
            primary.type = primary.emulated
                ? VolumeType.INTERNAL : VolumeType.EXTERNAL;
                primary.removable = Environment.isExternalStorageRemovable();
                // Read-only only when the state is mounted read-only. Any other state leaves it
                // false.
                primary.readOnly = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED_READ_ONLY);
                // Index 0 keeps the primary first, as addVolume does.
                vols.add(0, primary);
        }

        return vols;
    }

    /**
     * Returns true when an xbpush directory under one of the paths from
     * FileUtils.getExternalFilesDirs exists or can be made, and its path starts with mountPoint as
     * a plain string prefix. It stops at the first one that can be neither found nor created.
     */
    private static boolean hasXbpushDirUnder ( String mountPoint ) {
        try {
            File[] fs = FileUtils.getExternalFilesDirs ( null );
            if (fs != null) {
                for( File f : fs ) {
                    // A child path with a leading slash still resolves under f.
                    File xbpushDir = new File( f, "/xbpush");
                    if (xbpushDir.exists() || (xbpushDir.mkdirs())) {
                        if (xbpushDir.getPath().startsWith(mountPoint)) {
                            return true;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception exception) {

            ErrorLogger.logException(exception);
        }

        return false;
    }

    /**
     * The only call, from getVolumes, passes includeUsb as true, so USB volumes are kept.
     */
    private static void addVolume(List<StorageVolume> vols, StorageVolume v, boolean includeUsb, boolean isPrimary) {

        VolumeType type = classifyVolume(v);

        boolean canUse = true;

        if (!includeUsb) {
            canUse = ( type != VolumeType.USB );
        }

        if ( canUse ) {
            v.type = type;
            
            // The primary path takes its removability from the platform. Every other volume counts
            // as removable unless it is INTERNAL.
            if ( v.path.equals( Environment.getExternalStorageDirectory() )){
                v.removable = Environment.isExternalStorageRemovable();
            }
            else{
                v.removable = ( v.type != VolumeType.INTERNAL )? true : false;
            }
            
            v.emulated = ( v.type == VolumeType.INTERNAL ) ? true : false;
            
            if (isPrimary) {
                // Several primaries could each be inserted at index 0, and the last one added ends
                // up first.
                vols.add (0, v );
            } else {
                vols.add (v);
            }
        }
    }



    /**
     * INTERNAL only for the exact primary path. Otherwise "usb" anywhere in the path, in any case,
     * gives USB, so "/mnt/usb_storage/sda1" is USB and "/mnt/extsd" is EXTERNAL.
     */
    private static VolumeType classifyVolume(StorageVolume volume) {
        File primary = Environment.getExternalStorageDirectory();

        if (volume.path.equals(primary))
            return VolumeType.INTERNAL;



        if (VolumeManager.containsIgnoreCase(volume.path.getAbsolutePath(), "usb")) {
            return VolumeType.USB;
        } else {
            return VolumeType.EXTERNAL;
        }
    }
    /**
     * Calls equals on each array element, so the array must not contain nulls. A null item simply
     * never matches.
     */
    private static <T> boolean arrayContains(T[] array, T item) {
        boolean rs = false;
        for (T i : array) {
            if (i.equals(item)) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    private static boolean pathContainsAny(String item, String[] array) {
        // Splits on the separator, and empty components are skipped. For example, "/mnt/obb"
        // yields "mnt" and then "obb".
        StringTokenizer t = new StringTokenizer(item, File.separator);

        while (t.hasMoreElements()) {
            String element = t.nextToken();
            for (String s : array)
                if (element.equals(s))
                    return true;
        }
        return false;
    }

    /**
     * Returns true if the string contains substr, ignoring case.
     *
     * @param string {@link String} to search from
     * @param substr {@link String} to search for in the string
     * @return true if match, false if no match
     */
    public static boolean containsIgnoreCase(String string, String substr) {
        if (string != null && substr != null) {
            int substrLen = substr.length();
            // For "abc" and "C", the end index is 2 and the match is found at i=2. An empty substr
            // always matches at i=0. A substr longer than the string gives a negative end, so the
            // loop never runs and the result is false.
            int stringEndIndex = string.length() - substrLen;

            for (int i = 0; i <= stringEndIndex; i++) {
                if (string.regionMatches(true, i, substr, 0, substrLen))
                    return true;
            }
        }
        return false;
    }
}
