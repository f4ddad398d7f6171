package com.obdevo.player.subtitle.util;

import java.util.Arrays;

/**
 * Binary searches over an ascending long array that may hold equal values.
 */
public final class BinarySearch {

    private BinarySearch() {
    }

    /**
     * Returns the index of the largest element below value, or -1 when there is none. When value
     * is in the array and inclusive is set, the index of its first occurrence is returned instead.
     * With stayInBounds, -1 becomes 0. For [1, 3, 3, 5]: 3 gives 1 (inclusive) or 0, 4 gives 2.
     */
    public static int floorIndex(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        // With equal values binarySearch may land on any of them, so the run is walked below.
        int index = Arrays.binarySearch(array, value);
        // For [1, 3, 3, 5] and 4, binarySearch gives -4 (insertion point 3), so index becomes 2.
        if (index < 0) {
            // The insertion point minus one is the last element below value.
            index = -(index + 2);
        } else {
            // Steps below the whole run of equal values, to the last smaller element or -1.
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                // Back up onto the first occurrence.
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Returns the index of the smallest element above value, or array.length when there is none.
     * When value is in the array and inclusive is set, the index of its last occurrence is
     * returned instead. With stayInBounds, array.length becomes array.length - 1. For
     * [1, 3, 3, 5]: 3 gives 2 (inclusive) or 3, 2 gives 1, 5 gives 4 (not inclusive).
     */
    public static int ceilIndex(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            // The insertion point is the first element above value.
            index = ~index;
        } else {
            // Steps past the run of equal values, to the first larger element or array.length.
            while (++index < array.length && array[index] == value) {
            }
            if (inclusive) {
                // Back down onto the last occurrence.
                index--;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
