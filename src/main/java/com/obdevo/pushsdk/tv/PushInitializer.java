/*
 * Performs one-time SDK setup from a context and runs work on the main thread. appContext keeps
 * the context passed to the first successful call for later use by other code.
 */
package com.obdevo.pushsdk.tv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaobai.protocol.ProtocolManager;
import com.obdevo.pushsdk.tv.util.Environment;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.ScreenScaler;
import com.obdevo.pushsdk.tv.util.StatHelper;

public class PushInitializer {
	/**
	 * A Handler made with no argument binds to the looper of the thread that loads this class;
	 * runOnMainThread posts tasks to it.
	 */
	private static Handler handler = new Handler();
	private static boolean initialized;
	public static Context appContext;

	public static void runOnMainThread(Runnable task) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			task.run();
		} else {
			handler.post(task);
		}
	}

	public static void init(Context context) {
		try {
			if (!initialized) {
				// The flag is set before the steps run, so if one throws, the error is logged and
				// later calls do not retry.
				initialized = true;
				appContext = context;
				ScreenScaler.init(appContext);
				Environment.init(context);
				ProtocolManager.getInstance().setEnabled(true);
				StatHelper.initStat();
			}
		} catch (Exception err) {
			ErrorLogger.logException(err);
		}
	}

}
