package com.obdevo.xbplayer.business.event;

/**
 * Runnable that hands a TaskEvent to the shared dispatcher's post method on the main thread.
 */
final class PostEventTask implements Runnable {
	
	final TaskEvent event;
	
	PostEventTask(final TaskEvent event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		TaskPoster.dispatcher.post(event);
	}		
}
