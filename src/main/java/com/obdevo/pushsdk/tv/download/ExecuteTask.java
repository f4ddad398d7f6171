/*
 * Starts one background computation as a ManagedAsyncTask on the owner's executor, tagged with a
 * task id. All work happens while holding the lock on owner.tasks. When cancelPrevious is set,
 * owner.cancelTask is called with the id first, so the cancel and the new start are one step for
 * other code that locks that list.
 */
package com.obdevo.pushsdk.tv.download;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

class ExecuteTask implements Runnable {
	final TaskExecutor owner;
	final boolean cancelPrevious;
	final int taskId;
	final Computation computation;
	final ResultCallback callback;

	ExecuteTask(TaskExecutor owner, boolean cancelPrevious, int taskId,
			Computation computation, ResultCallback callback) {
		this.owner = owner;
		this.cancelPrevious = cancelPrevious;
		this.taskId = taskId;
		this.computation = computation;
		this.callback = callback;
	}

	public void run() {
		try {
			synchronized (owner.tasks) {
				if (cancelPrevious) {
					owner.cancelTask(taskId);
				}

				ManagedAsyncTask task = null;
				try {
					task = new ManagedAsyncTask(owner);
					task.taskId = taskId;
					task.executeOnExecutor(owner.executor, computation, callback);
				} catch (Exception e) {
					ErrorLogger.logException(e);
					// The task may already have registered itself in onPreExecute
					if (task != null) {
						try {
							// The lock on owner.tasks is already held here, and Java monitors are
							// re-entrant, so this does not block.
							synchronized (owner.tasks) {
								owner.tasks.remove(task);
							}
						} catch (Exception removeFailed) {
							ErrorLogger.logException(removeFailed);
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions thrown outside the start attempt, such as from cancelTask, are logged
			// here, so run does not throw them to the executing thread.
			ErrorLogger.logException(e);
		}
	}
}
