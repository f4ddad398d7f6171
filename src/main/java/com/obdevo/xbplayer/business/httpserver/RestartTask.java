package com.obdevo.xbplayer.business.httpserver;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

class RestartTask implements Runnable {
	final SmbServerManager owner;

	RestartTask(SmbServerManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.stopServer();

		try {
			// The pause gives the old listener thread time to exit after its socket was closed
			// before a new one is bound.
			Thread.sleep(1000);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		// Under the manager's lock, as startServer checks and starts under it too.
		synchronized (owner) {
			if (!owner.server.isRunning()) {
				owner.startHttpServer();
				owner.acquireWifiLock();
			}
			// Cleared only after the restart finishes, so requests during it go to the delayed path.
			owner.restarting = false;
		}
	}
}
