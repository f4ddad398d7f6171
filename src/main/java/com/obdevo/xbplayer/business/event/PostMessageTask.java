package com.obdevo.xbplayer.business.event;

/**
 * Runnable that hands a payload to the shared dispatcher's a method on the main thread.
 */
final class PostMessageTask implements Runnable {
	
	final Object payload;
	
	PostMessageTask(final Object payload) {
		this.payload = payload;
	}
	
	@Override
	public void run() {
		TaskPoster.dispatcher.a(payload);
	}		
}
