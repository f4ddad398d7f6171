package com.obdevo.xbplayer.business.event;

/**
 * Runnable that hands a payload to the shared dispatcher's register method on the main thread.
 */
final class RegisterTask implements Runnable {
	
	final Object payload;
	
	RegisterTask(final Object payload) {
		this.payload = payload;
	}
	
	@Override
	public void run() {
		try {
			// Registering a payload that is already registered also throws EventBusException and
			// ends here.
			TaskPoster.dispatcher.register(payload);
		} catch (org.greenrobot.eventbus.EventBusException e) {
			// A screen without @Subscribe methods has nothing to register.
		}
	}		
}
