/*
 * Runs the push service. On creation it initialises the SDK, records itself as the shared
 * instance, schedules the task checks and arms a repeating alarm that starts this service again.
 * Each start command reads an integer "action" extra that chooses a server probe, a device query
 * or a server stop; other values do nothing. Clients bind to add listeners to callbacks. On
 * destroy those listeners are dropped and the process ends.
 */
package com.obdevo.pushsdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.obdevo.pushsdk.PushListener;
import com.obdevo.pushsdk.PushServiceStub;
import com.obdevo.pushsdk.tv.PushInitializer;
import com.obdevo.pushsdk.tv.server.ServerManager;
import com.obdevo.pushsdk.tv.server.TaskManager;
import com.obdevo.pushsdk.tv.weixin.WeiXinBusiness;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.StatHelper;

public class PushService extends Service {

	/**
	 * Set in onCreate, so it is null until the service has been created.
	 */
	private static Service serviceInstance;
	final CallbackList<PushListener> callbacks = new CallbackList<PushListener>(this);

	private PushServiceStub binder;

	public PushService() {
		binder = new PushServiceBinder(this);
	}

	public static Service getServiceInstance() {
		return serviceInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// PushInitializer.init runs its setup only once, so a re-created service does not repeat
		// it.
		PushInitializer.init(getApplicationContext());
		serviceInstance = this;
		TaskManager.getInstance().scheduleChecks();
		scheduleAlarm(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_STICKY makes the system recreate a killed service, and it may then deliver a null
		// intent, which handleIntent ignores.
		return START_STICKY;
	}

	private void handleIntent(Intent intent) {
		try {
			if (intent == null)
				return;
			// A missing extra reads as 0, which matches no case. Any Throwable from a case is
			// logged, so onStartCommand still returns normally.
			switch (intent.getIntExtra("action", 0)) {
			case 1:
				TaskManager.getInstance().probeServer();
				break;
			case 2:
				StatHelper.onEvent("enter", "req_device");
				WeiXinBusiness.getInstance().queryDeviceInfo(true, null);
				break;
			case 3:
				ServerManager.getInstance().stopServer();
				break;
			}
		} catch (Throwable e) {
			ErrorLogger.logStackTrace(e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		// kill unregisters every listener, so no further calls reach clients.
		callbacks.kill();
		// The service runs in its own process, which is ended with it
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// Restarts this service every 30 seconds through a repeating alarm
	private void scheduleAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentAlarm = new Intent("com.obdevo.XBPUSH").setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getService(context, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
		// A PendingIntent for the same intent and request code matches an existing one, so this
		// cancel clears an earlier schedule. setRepeating then fires at once and again every 30000
		// ms of elapsed time, waking the device.
		alarmManager.cancel(pi);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 30 * 1000, pi);
	}
}
