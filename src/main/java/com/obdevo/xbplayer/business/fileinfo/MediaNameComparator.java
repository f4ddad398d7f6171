/*
 * Orders FileInfo items by fileName with compareToIgnoreCase; other element types throw
 * ClassCastException, and a null name throws NullPointerException.
 */
package com.obdevo.xbplayer.business.fileinfo;

import java.util.Comparator;

class MediaNameComparator implements Comparator {

    final MediaLibrary library;

    MediaNameComparator(MediaLibrary library) {
        this.library = library;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((FileInfo) o1, (FileInfo) o2);
    }

    public int compareNames(FileInfo m1, FileInfo m2) {
        return m1.fileName.compareToIgnoreCase(m2.fileName);
    }
}
