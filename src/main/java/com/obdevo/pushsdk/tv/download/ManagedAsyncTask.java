package com.obdevo.pushsdk.tv.download;

import android.os.AsyncTask;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

/**
 * AsyncTask that registers itself in owner.tasks before running and removes itself when it
 * completes or is cancelled.
 */
public class ManagedAsyncTask extends AsyncTask {

	final TaskExecutor owner;
	public int taskId = -1;
	public boolean running = false;
	private Computation computation;
	private ResultCallback callback;

	protected ManagedAsyncTask(TaskExecutor owner) {
		super();
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		try {
			// Set on the worker thread, and cleared by the main-thread callbacks.
			running = true;
			// Expects exactly a computation and a callback. Any other count yields a null result.
			if (params.length == 2) {
				computation = (Computation) params[0];
				callback = (ResultCallback) params[1];
				if (computation != null) {
					return computation.compute();
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		try {
			// Registered before background work starts, so hasTask is true as soon as
			// executeOnExecutor returns.
			running = false;
			synchronized (owner.tasks) {
				owner.tasks.add(this);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	@Override
	protected void onCancelled() {
		try {
			running = false;
			synchronized (owner.tasks) {
				owner.tasks.remove(this);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			running = false;
			synchronized (owner.tasks) {
				owner.tasks.remove(this);
			}
			// Called only on normal completion; cancelled tasks never invoke the callback.
			if (callback != null) {
				callback.onResult(result);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

}
