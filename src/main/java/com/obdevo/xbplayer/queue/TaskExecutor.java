package com.obdevo.xbplayer.queue;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs Runnables one after another, in the order given, on a worker thread of its own. The
 * queue is a linked list of QueuedRunnable nodes after a head node whose task is never run; the
 * worker ends when the queue is empty and the next execute starts a new one.
 */
public class TaskExecutor implements Executor, Iterable, Runnable {

	private final ReentrantLock lock = new ReentrantLock();

	private final String name;

	TaskHolder<Runnable> head = new TaskHolder<Runnable>(this, null);

	private TaskHolder<Runnable> last = head;

	private Thread worker;

	public TaskExecutor(String name) {
		this.name = name;
	}

	@Override
	public void execute(Runnable runnable) {
		lock();
		try {
			QueuedRunnable node = new QueuedRunnable(this, runnable);
			last.next = node;
			last = node;
			if (worker == null) {
				worker = new Thread(this, name);
				worker.start();
			}
		} finally {
			unlock();
		}
	}

	/**
	 * The worker's loop; each task's error is logged and the next task still runs.
	 */
	@Override
	public void run() {
		QueuedRunnable next;
		while ((next = takeNext()) != null) {
			try {
				next.run();
			} catch (Throwable t) {
				ErrorLogger.logThrowable(t);
			}
		}
	}

	/**
	 * The queued tasks not yet started.
	 */
	@Override
	public Iterator iterator() {
		return new NodeIterator(this);
	}

	/**
	 * The first node becomes the head; the old head points to itself, which tells NodeIterator it
	 * is gone. An empty queue ends the worker.
	 */
	private QueuedRunnable takeNext() {
		lock();
		try {
			TaskHolder<Runnable> first = head.next;
			if (first == null) {
				worker = null;
				return null;
			}
			head.next = head;
			head = first;
			return (QueuedRunnable) first;
		} finally {
			unlock();
		}
	}

	void lock() {
		lock.lock();
	}

	void unlock() {
		lock.unlock();
	}

	/**
	 * Takes node out of the list; trail is the node before it. Called with the lock held.
	 */
	void unlink(TaskHolder<Runnable> node, TaskHolder<Runnable> trail) {
		node.task = null;
		trail.next = node.next;
		if (last == node) {
			last = trail;
		}
	}
}
