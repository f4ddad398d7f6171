package com.obdevo.pushsdk;

import android.os.IInterface;

/**
 * A client of PushService. The service keeps the registered listeners while their binders live.
 */
public interface PushListener extends IInterface {
}
