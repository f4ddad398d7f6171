package com.obdevo.xbplayer.business.httpserver;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.util.ConfigInitializer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.business.smbserver.SmbRequestHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.protocol.HttpRequestHandler;

public class SmbServerManager {
	
	private final int port = 56789;
	private boolean started;
	final private static SmbServerManager instance = new SmbServerManager();
	HttpServer server;
	/**
	 * Set by scheduleRestart and cleared by RestartTask, both times under the manager's lock.
	 */
	boolean restarting;
	private static WifiManager.WifiLock wifiLock = null;
	
	private SmbServerManager() {
		final Map<String, HttpRequestHandler> handlers = new HashMap<String, HttpRequestHandler>();
		handlers.put("/smb*", new SmbRequestHandler());
		server = new HttpServer("127.0.0.1", port, handlers);
	}
	
	/**
	 * @return 单例
	 */
	public static SmbServerManager getInstance(){
		return instance;
	}
	
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}
	
	public int getPort(){
		return server.getPort();
	}
	
	public synchronized void stopServer() {
		if (server.isRunning()) {
			server.stop();
		}
		releaseWifiLock();
	}

	public synchronized boolean startServer() {
		if (!server.isRunning()) {
			startHttpServer();
			acquireWifiLock();
			return true;
		}
		return false;
	}

	public synchronized void scheduleRestart() {
		// While a restart is still running, a RestartDelayTask is posted one second later instead,
		// and it starts the server only if it is down. new Handler() needs a Looper on the calling
		// thread.
		if (restarting) {
			//schedule later
			new Handler().postDelayed(new RestartDelayTask(this), 1000);
		} else {
			restarting = true;
			new Thread(new RestartTask(this)).start();
		}
	}

	final void startHttpServer() {
		server.start();
		started = true;
	}

	/* 配置开启时获取WifiLock */
	final synchronized void acquireWifiLock() {
		try {
			if (ConfigInitializer.isWifiLockEnabled()) {
				if (wifiLock == null) {
					WifiManager manager = (WifiManager) GlobalApplication.appContext.getSystemService(Context.WIFI_SERVICE);
					wifiLock = manager.createWifiLock("xb_http_smb");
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

}
