package com.obdevo.pushsdk.tv.util;

import java.io.File;

import com.obdevo.pushsdk.tv.PushInitializer;

public class FileUtils {

    /**
     * Joins two path parts with exactly one separator between them, e.g. ("/mnt/sd/", "/a")
     * gives "/mnt/sd/a".
     */
    public static String concatPath(String dir, String name) {
        if (dir.endsWith(File.separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        if (name.startsWith(File.separator)) {
            name = name.substring(1);
        }
        return dir + File.separator + name;
    }

    /**
     * The app-specific directories on every external volume, primary first (an entry is null
     * for a volume that is not mounted).
     */
    public static File[] getExternalFilesDirs(String type) {
        return PushInitializer.appContext.getExternalFilesDirs(type);
    }
}
