package com.obdevo.pushsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Forwards each connection to its PushClient, which registers the listener again.
 */
class PushServiceConnection implements ServiceConnection {
    final PushClient owner;

    PushServiceConnection(PushClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Called on the main thread at first connect and after each service restart.
        owner.onServiceConnected(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // the binding stays; the system reconnects when the service is back
        Log.w("PushClient", "push service disconnected");
    }
}
