package com.obdevo.xbplayer.business.fileinfo;

import java.util.Comparator;

/**
 * Compares FileInfo entries for one SortOrder; a null file name sorts as "".
 */
class FileInfoComparator implements Comparator<FileInfo> {

    final Comparators owner;
    final SortOrder order;

    FileInfoComparator(Comparators owner, SortOrder order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public int compare(FileInfo f1, FileInfo f2) {
        switch (order) {
            case name:
                // Compares char by char after case folding, with no locale collation.
                return nameOf(f1).compareToIgnoreCase(nameOf(f2));
            case date:
                // Newest first.
                return Long.compare(f2.lastModified, f1.lastModified);
            default:
                // Every pair is equal, so a stable sort leaves the list as it is.
                return 0;
        }
    }

    private static String nameOf(FileInfo info) {
        return info.fileName == null ? "" : info.fileName;
    }
}
