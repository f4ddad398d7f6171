/*
 * Calls the owner's startServer, which starts the server only if it is not running.
 */
package com.obdevo.xbplayer.business.httpserver;

class RestartDelayTask implements Runnable {
	final SmbServerManager owner;

	RestartDelayTask(SmbServerManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startServer();
	}
}
