package com.obdevo.xbplayer.util;

import java.io.File;

/**
 * The storage volume a path lies on.
 */
public class PathInfo {

    /**
     * The volume's root folder.
     */
    public final File file;

    public PathInfo(File file) {
        this.file = file;
    }

    /**
     * Names the volume's tables in the category database; the same root always gives the same id.
     */
    public long getStorageId() {
        // The mask turns the int hash into a non-negative long, 0 to 2^32-1.
        return file.getAbsolutePath().hashCode() & 0xffffffffL;
    }
}
