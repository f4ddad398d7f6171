package com.obdevo.pushsdk.tv.download;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.obdevo.pushsdk.tv.PushInitializer;

/**
 * Runs computations on a two-thread pool whose threads time out after 30 seconds idle. The tasks
 * list tracks work that has started but not finished.
 */
public abstract class TaskExecutor {
	final List<ManagedAsyncTask> tasks = new Vector<ManagedAsyncTask>();

	ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public TaskExecutor() {
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Dispatch hops to the main thread, because AsyncTask must be executed there.
	 */
	protected void execute(Computation computation, ResultCallback callback,
			int taskId, boolean cancelPrevious) {
		PushInitializer.runOnMainThread(new ExecuteTask(this, cancelPrevious,
				taskId, computation, callback));
	}

	/**
	 * Cancel requests interrupt running work. Removal from tasks happens later in onCancelled, on
	 * the main thread.
	 */
	protected void cancelTask(int taskId) {
		synchronized (tasks) {
			Iterator<ManagedAsyncTask> asyncTasks = tasks.iterator();
			while (asyncTasks.hasNext()) {
				ManagedAsyncTask task = asyncTasks.next();
				if (task.taskId == taskId) {
					task.cancel(true);
				}
			}
		}
	}

	public boolean hasTask(int taskId) {
		boolean exist = false;
		synchronized (tasks) {
			Iterator<ManagedAsyncTask> asyncTasks = tasks.iterator();
			while (asyncTasks.hasNext()) {
				ManagedAsyncTask task = asyncTasks.next();
				if (task.taskId == taskId) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

}
