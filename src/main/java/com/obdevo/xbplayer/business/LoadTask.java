/*
 * Runs one Producer on a worker thread through AsyncTask and hands its result to a ResultCallback
 * on the main thread. While pending or running, the task sits in its TaskManager's shared tasks
 * list, guarded by that list's lock, which is how tag lookups and cancellation find it. It leaves
 * the list when it finishes or is cancelled. Failures in any step are logged and never thrown.
 */
package com.obdevo.xbplayer.business;

import android.os.AsyncTask;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

public class LoadTask extends AsyncTask<Object, Void, Object> {
    /**
     * Stays -1 unless the starter assigns a tag before execution.
     */
    public int tag = -1;
    public boolean running;

    final TaskManager manager;
    private Producer body;

    private ResultCallback callback;

    protected LoadTask(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            running = true;
            // Any call other than exactly a producer and a callback yields null and stores no
            // callback, so onPostExecute delivers nothing.
            if (params.length == 2) {
                body = (Producer) params[0];
                callback = (ResultCallback) params[1];
                if (body != null) {
                    return body.produce();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        try {
            running = false;
            synchronized (manager.tasks) {
                manager.tasks.add(this);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    protected void onCancelled() {
        try {
            running = false;
            synchronized (manager.tasks) {
                manager.tasks.remove(this);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            running = false;
            synchronized (manager.tasks) {
                manager.tasks.remove(this);
            }

            // A cancelled task still removes itself from the list but skips the callback, so a
            // load replaced by a newer one with the same tag reports nothing.
            if (callback != null && !isCancelled()) {
                callback.onResult(result);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
