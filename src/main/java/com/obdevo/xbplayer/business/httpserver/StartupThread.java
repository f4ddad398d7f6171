/*
 * Binds the owner's ServerGroup on loopback, moving up one port after each failed bind, then sets
 * the owner as request handler and starts the group. From 57888, ports up to 57988 are tried; on
 * the 101st failure the thread returns with nothing started. Any exception stops the owner's
 * server.
 */
package com.obdevo.xbplayer.business.httpserver;

import com.obdevo.pushsdk.common.httpd.ServerGroup;
import com.obdevo.pushsdk.common.net.LocalAddresses;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

class StartupThread extends Thread {
	final SmbHttpServer owner;

	StartupThread(SmbHttpServer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();

		int index = 0;
		try {
			int port = owner.getPort();
			ServerGroup core = owner.getCore();
			LocalAddresses.setAddress("127.0.0.1");
			while (!core.bind(port)) {
				port = owner.getPort();
				index++;
				if (100 < index) {
					return;
				}
				owner.setPort(++port); // 设置新端口
			}
			core.setRequestHandler(owner);
			core.startAll();
			owner.started = true;
		} catch (Exception e) {
			owner.stopServer();
			ErrorLogger.log(e);
		}
	}
}
