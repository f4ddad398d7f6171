package com.obdevo.xbplayer.business.event;

import com.obdevo.xbplayer.GlobalApplication;

public final class TaskPoster {
		
	/**
	 * Shared by all post tasks, so every event goes through this one dispatcher instance.
	 */
	final static org.greenrobot.eventbus.EventBus dispatcher = new org.greenrobot.eventbus.EventBus();
	
	/**
	 * Null events are dropped; anything else is dispatched later on the main thread, never inline.
	 */
	public static void postEvent(final TaskEvent event) {
		if (event != null) {
			GlobalApplication.runOnMainThread(new PostEventTask(event));
		}
	}
	
	public static void postMessage(final Object event) {
		if (event != null) {
			GlobalApplication.runOnMainThread(new PostMessageTask(event));
		}
	}
	
	public static void postUpdate(final Object event) {
		if (event != null) {
			GlobalApplication.runOnMainThread(new PostUpdateTask(event));
		}
	}
}
