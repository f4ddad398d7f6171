/*
 * Base event type with one flag that cancel sets and nothing here clears.
 */
package com.obdevo.xbplayer.business.event;

/**
 * 事件
 */
public class TaskEvent {

	private boolean cancelled;
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void cancel() {
		cancelled = true;
	}
}
