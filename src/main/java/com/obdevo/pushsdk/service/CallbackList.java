/*
 * Holds the listeners registered with the push service. Both death hooks just defer to
 * RemoteCallbackList, which unregisters a listener once its process dies.
 */
package com.obdevo.pushsdk.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

class CallbackList<E extends IInterface> extends RemoteCallbackList<E> {

	final PushService service;

	CallbackList(PushService service) {
		this.service = service;
	}

	@Override
	public void onCallbackDied(E callback) {
		super.onCallbackDied(callback);
	}

	@Override
	public void onCallbackDied(E callback, Object cookie) {
		super.onCallbackDied(callback, cookie);
	}

}
