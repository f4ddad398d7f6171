package com.obdevo.xbplayer.queue;

/**
 * One node of a TaskExecutor's queue: the task it holds and the link to the next node. A node
 * whose task is null has been taken out of the queue.
 */
public class TaskHolder<T> {

	final TaskExecutor executor;

	T task;

	/**
	 * Points to the node itself once this node has stopped being the head.
	 */
	TaskHolder<T> next;

	TaskHolder(TaskExecutor executor, T task) {
		this.executor = executor;
		this.task = task;
	}

	T getValue() {
		return task;
	}
}
