package com.obdevo.player.subtitle.util;

import java.util.Arrays;

/**
 * A growable long array.
 */
public final class LongArray {

    private int size;
    private long[] values;

    /**
     * Creates an instance with an initial capacity of 32 elements.
     */
    public LongArray() {
        this(32);
    }

    /**
     * Creates an instance with the given initial capacity.
     *
     * @param initialCapacity The initial capacity of the array. Must be greater than 0.
     */
    public LongArray(int initialCapacity) {
        // Capacity must be above 0, since add doubles it and doubling 0 stays 0.
        values = new long[initialCapacity];
    }

    /**
     * Adds a value to the array, increasing its size if necessary.
     * @param value The value to add.
     */
    public void add(long value) {
        if (size == values.length) {
            // Grows by doubling when full, for example 32 to 64 to 128, so adds are amortized
            // constant time.
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    /**
     * Exports the values into an array of the correct size.
     */
    public long[] toArray() {
        // Returns a copy trimmed to size. Later adds don't change it.
        return Arrays.copyOf(values, size);
    }
}
