package com.obdevo.pushsdk.tv.download;

/**
 * Receives the computation result on the main thread; the result may be null.
 */
public interface ResultCallback<T> {
	public void onResult(T result);
}
