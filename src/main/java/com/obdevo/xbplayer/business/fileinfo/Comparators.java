package com.obdevo.xbplayer.business.fileinfo;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;

/**
 * One shared FileInfo comparator per sort order.
 */
public class Comparators {

    /**
     * Built eagerly, along with one comparator per order.
     */
    private static final Comparators INSTANCE = new Comparators();

    private final Map<SortOrder, Comparator<FileInfo>> comparators =
            new EnumMap<SortOrder, Comparator<FileInfo>>(SortOrder.class);

    private Comparators() {
        for (SortOrder order : SortOrder.values()) {
            // The comparators hold no mutable state, so one instance per order serves every
            // caller.
            comparators.put(order, new FileInfoComparator(this, order));
        }
    }

    public static Comparators getInstance() {
        return INSTANCE;
    }

    /**
     * none keeps the list order (the sorts are stable), name compares file names ignoring case,
     * date puts the newest first. A null order counts as none.
     */
    public Comparator<FileInfo> forOrder(SortOrder order) {
        return comparators.get(order == null ? SortOrder.none : order);
    }
}
