/*
 * Binder that PushService.onBind hands to clients. It adds or removes listeners in the service's
 * callback list, ignores null listeners and does not read the Bundle.
 */
package com.obdevo.pushsdk.service;

import android.os.Bundle;

import com.obdevo.pushsdk.PushListener;
import com.obdevo.pushsdk.PushServiceStub;

class PushServiceBinder extends PushServiceStub {

    final PushService service;

    PushServiceBinder(PushService service) {
        this.service = service;
    }

    @Override
    public void registerListener(Bundle param, PushListener listener) {
        if (listener != null) {
            service.callbacks.register(listener);
        }
    }

    @Override
    public void unregisterListener(Bundle param, PushListener listener) {
        if (listener != null) {
            service.callbacks.unregister(listener);
        }
    }
}
