package com.obdevo.pushsdk;

import android.os.IBinder;

/**
 * A PushListener that is just its binder: PushClient makes one around a new Binder, and the
 * service makes one around the binder a client in another process sent.
 */
class BinderPushListener implements PushListener {
    /**
     * The binder is the listener's whole identity across processes; nothing else is sent.
     */
    private final IBinder binder;

    BinderPushListener(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
