/*
 * Receives a LoadTask result on the main thread, or null if producing it failed.
 */
package com.obdevo.xbplayer.business;

public interface ResultCallback<T> {

    void onResult(T result);
}
