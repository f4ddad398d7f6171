/*
 * Work that a LoadTask runs off the main thread; its return value reaches the callback.
 */
package com.obdevo.xbplayer.business;

public interface Producer<T> {
    T produce();
}
