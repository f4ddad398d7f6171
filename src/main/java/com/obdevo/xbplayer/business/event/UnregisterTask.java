package com.obdevo.xbplayer.business.event;

/**
 * Runnable that hands a payload to the shared dispatcher's unregister method on the main thread.
 */
final class UnregisterTask implements Runnable {
	
	final Object payload;
	
	UnregisterTask(final Object payload) {
		this.payload = payload;
	}
	
	@Override
	public void run() {
		// EventBus does not throw for a payload that was never registered.
		TaskPoster.dispatcher.unregister(payload);
	}		
}
