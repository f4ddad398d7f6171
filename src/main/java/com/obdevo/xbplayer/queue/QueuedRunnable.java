/*
 * Wraps a Runnable as a TaskHolder tied to an executor and delegates run to it.
 */
package com.obdevo.xbplayer.queue;

public class QueuedRunnable extends TaskHolder<Runnable> implements Runnable {

	public QueuedRunnable(TaskExecutor executor, Runnable runnable) {
		super(executor,runnable);

	}

	@Override
	public void run(){
		task.run();
	}

}
