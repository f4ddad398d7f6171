/*
 * Orders bucket names with String.compareToIgnoreCase, so "abc" and "ABC" tie; a null name throws
 * NullPointerException.
 */
package com.obdevo.xbplayer.business.fileinfo;

import java.util.Comparator;

class CaseInsensitiveStringComparator implements Comparator {

    final MediaLibrary library;

    CaseInsensitiveStringComparator(MediaLibrary library) {
        this.library = library;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((String) o1, (String) o2);
    }

    public int compareNames(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }
}
