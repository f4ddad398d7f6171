/*
 * Base for classes that start background loads. Each request becomes a LoadTask on a three-thread
 * pool, and every live task is listed in tasks so it can be found or cancelled by its integer tag.
 * Tasks are started from the main thread.
 */
package com.obdevo.xbplayer.business;

import com.obdevo.xbplayer.GlobalApplication;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskManager {

    /**
     * LoadTask and TaskStarter add and remove entries under this list's monitor, and every read
     * here locks it too.
     */
    final List<LoadTask> tasks = new Vector<>();

    /**
     * 线程池
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Lets the three pool threads exit after 30 idle seconds instead of staying alive.
     */
    public TaskManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Producer body, ResultCallback callback) {
        executeTagged(body, callback, -1, false);
    }

    /**
     * With cancelExisting true, tasks holding the same tag are cancelled before the new one
     * starts.
     */
    protected void executeTagged(Producer body, ResultCallback callback, int tag,
            boolean cancelExisting) {
        GlobalApplication.runOnMainThread(new TaskStarter(this, cancelExisting, tag, body, callback));
    }

    /**
     * Only requests cancellation; each task removes itself from the list in its own onCancelled.
     */
    protected void cancelByTag(int tag) {
        synchronized (tasks) {
            for (LoadTask task : tasks) {
                if (task.tag == tag) {
                    task.cancel(true);
                }
            }
        }
    }

    protected void cancelAll() {
        synchronized (tasks) {
            for (LoadTask task : tasks) {
                task.cancel(true);
            }
        }
    }

    public boolean hasTasks() {
        synchronized (tasks) {
            return tasks.size() > 0;
        }
    }

    public boolean hasTaskWithTag(int tag) {
        synchronized (tasks) {
            for (LoadTask task : tasks) {
                if (task.tag == tag) {
                    return true;
                }
            }
            return false;
        }
    }
}
