/*
 * Serves SMB streams over HTTP on loopback through a ServerGroup, using a process-wide instance
 * created in a static initializer. startServer spawns a StartupThread that binds the group,
 * registers this object as its request handler and starts it, while the calling thread takes the
 * Wi-Fi lock. stopServer interrupts that thread, stops and empties the group and releases the
 * lock. handleRequest sends paths beginning with /smb to the SMB stream builder and gives every
 * other path the default response.
 */
package com.obdevo.xbplayer.business.httpserver;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.obdevo.pushsdk.common.httpd.HttpRequest;
import com.obdevo.pushsdk.common.httpd.RequestHandler;
import com.obdevo.pushsdk.common.httpd.ServerGroup;
import com.obdevo.pushsdk.common.httpd.Response;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.util.ConfigInitializer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.business.smb.SmbManager;

public class SmbHttpServer implements RequestHandler {

	private int port = 57888;

	private static SmbHttpServer instance;

	private static WifiManager.WifiLock wifiLock = null;

	/**
	 * Non-null from startServer until stopServer, which is what keeps startServer from launching a
	 * second startup thread.
	 */
	private StartupThread thread;
	private ServerGroup core;
	boolean started;

	/**
	 * @return SmbHttpServer单实例
	 */
	public static SmbHttpServer getInstance() {
		return instance;
	}

	static {
		instance = new SmbHttpServer();
	}

	public SmbHttpServer() {
		super();

		core = new ServerGroup();
	}

	public String getBaseUrl() {
		// Reads the bound port from the group's server at index 0 rather than from the port field.
		int p = core.getServer(0).getPort();
		return "http://127.0.0.1:" + p;
	}

	public ServerGroup getCore() {
		return core;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 停止HTTP服务
	 */
	public synchronized void stopServer() {
		try {
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}

			ServerGroup server = getCore();
			server.stopAll();
			server.closeConnections();
			server.clear();

			releaseWifiLock();

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * 启动HTTP服务
	 * 
	 * @return 已在启动时返回false
	 */
	public synchronized boolean startServer() {
		if (thread == null) {
			thread = new StartupThread(this);
			thread.start();
			acquireWifiLock();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重启HTTP服务
	 */
	public synchronized void restartServer() {
		// Both calls run under this object's lock, so no other start or stop can run between them.
		stopServer();
		startServer();
	}

	private synchronized void acquireWifiLock() {
		try {
			if (ConfigInitializer.isWifiLockEnabled()) {
				if (wifiLock == null) {
					WifiManager manager = (WifiManager) GlobalApplication.appContext.getSystemService(Context.WIFI_SERVICE);
					wifiLock = manager.createWifiLock("xb_http_smb");
					// Without reference counting, a single release frees the lock however many
					// times it was acquired.
					wifiLock.setReferenceCounted(false);
				}
				wifiLock.acquire();
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	private synchronized void releaseWifiLock() {
		try {
			if (wifiLock != null) {
				wifiLock.release();
				wifiLock = null;
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void handleRequest(HttpRequest request) {
		Response response = null;
		try {

			String url = request.getUri();
			Log.e("Server", "request " + url);
			// A null stream response is answered with returnFailure, as is any throwable raised
			// while building or sending the reply.
			if (url.startsWith("/smb")) {
				response = SmbManager.getInstance().buildStreamResponse(url);
				if (response != null) {
					request.sendResponse(response);
				} else {
					request.returnFailure();
				}
			} else {
				request.sendDefaultResponse();
			}
		} catch (Throwable throwable) {
			request.returnFailure();
			ErrorLogger.log(throwable);
		} finally {
			// The content stream is closed whatever the outcome, so an SMB stream is not left
			// open after the reply; the connection closes the request's side.
			try {
				if (response != null && response.getContent() != null) {
					response.getContent().close();
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
}
