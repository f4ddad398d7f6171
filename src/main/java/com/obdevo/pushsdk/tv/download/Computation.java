/*
 * A unit of work returning a T, which ExecuteTask passes to a ManagedAsyncTask to run.
 */
package com.obdevo.pushsdk.tv.download;

public interface Computation<T> {
	public T compute();
}
