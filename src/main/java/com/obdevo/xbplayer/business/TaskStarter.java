/*
 * Posted to the main thread by TaskManager.executeTagged. It optionally cancels tasks with the
 * same tag, then creates a tagged LoadTask and starts it on the manager's pool, all while holding
 * the tasks lock.
 */
package com.obdevo.xbplayer.business;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

class TaskStarter implements Runnable {
    final TaskManager manager;
    final boolean cancelExisting;
    final int tag;
    final Producer body;
    final ResultCallback callback;

    TaskStarter(TaskManager manager, boolean cancelExisting, int tag, Producer body,
            ResultCallback callback) {
        this.manager = manager;
        this.cancelExisting = cancelExisting;
        this.tag = tag;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            synchronized (manager.tasks) {
                // Cancelling first lets a newer request replace older ones: for example, a second
                // tag-1 load cancels the first.
                if (cancelExisting) {
                    manager.cancelByTag(tag);
                }

                LoadTask task = null;
                try {
                    task = new LoadTask(manager);
                    task.tag = tag;

                    // onPreExecute runs inside this call and adds the task to the list; the
                    // monitor is reentrant, so this does not block.
                    task.executeOnExecutor(manager.executor, body, callback);
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                    // If starting fails after the task was registered, it is removed so that
                    // hasTaskWithTag does not report a task that never runs.
                    if (task != null) {
                        try {
                            synchronized (manager.tasks) {
                                manager.tasks.remove(task);
                            }
                        } catch (Exception ex2) {
                            ErrorLogger.logException(ex2);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Throwable is caught so that nothing escapes into the main thread's message loop.
            ErrorLogger.logThrowable(ex);
        }
    }
}
