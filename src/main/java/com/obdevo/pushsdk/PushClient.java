package com.obdevo.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.obdevo.pushsdk.tv.util.ErrorLogger;

/**
 * The app's side of PushService: binds it (which also starts it) and registers a listener.
 */
public class PushClient {
    private static final PushClient instance = new PushClient();

    /**
     * One binder for the life of the process, so every registration presents the same listener.
     */
    private final PushListener listener = new BinderPushListener(new Binder());
    private PushServiceConnection connection;

    public static PushClient getInstance() {
        return instance;
    }

    /**
     * Binds once, through the application context, so the binding outlives the calling screen.
     */
    public synchronized void start(Context context) {
        // Repeat calls return at once while a binding exists.
        if (connection != null) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent("com.obdevo.XBPUSH");
            // Limits the intent to this app's own package.
            intent.setPackage(appContext.getPackageName());
            connection = new PushServiceConnection(this);
            if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // A failed bind is cleared so a later start() tries again.
                connection = null;
            }
        } catch (Exception e) {
            connection = null;
            ErrorLogger.log(e);
        }
    }

    /**
     * Called on each (re)connection, since a restarted service has no listeners.
     */
    void onServiceConnected(IBinder service) {
        try {
            // No param bundle is sent.
            PushServiceStub.register(service, null, listener);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
