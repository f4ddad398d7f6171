/*
 * Sends posting, registering and unregistering to one shared EventBus, each wrapped in its own
 * Runnable and run on the main thread through GlobalApplication. A null event or subscriber is
 * dropped without scheduling anything.
 */
package com.obdevo.xbplayer.business.event;

import com.obdevo.xbplayer.GlobalApplication;

public final class TaskPoster {
		
	final static org.greenrobot.eventbus.EventBus dispatcher = new org.greenrobot.eventbus.EventBus();
	
	public static void postEvent(final TaskEvent event) {
		if (event != null) {
			GlobalApplication.runOnMainThread(new PostEventTask(event));
		}
	}
	
	public static void register(final Object subscriber) {
		if (subscriber != null) {
			GlobalApplication.runOnMainThread(new RegisterTask(subscriber));
		}
	}
	
	public static void unregister(final Object subscriber) {
		if (subscriber != null) {
			GlobalApplication.runOnMainThread(new UnregisterTask(subscriber));
		}
	}
}
