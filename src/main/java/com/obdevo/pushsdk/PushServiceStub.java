package com.obdevo.pushsdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder PushService returns from onBind. In the service's own process a client calls it
 * directly; from another process registerListener travels as a transaction.
 */
public abstract class PushServiceStub extends Binder implements IInterface {
    /**
     * Both sides write or check this token; enforceInterface rejects a parcel carrying another
     * one.
     */
    static final String DESCRIPTOR = "com.obdevo.pushsdk.PushServiceStub";
    /**
     * Only this code is handled here; any other goes to Binder's own handling.
     */
    static final int TRANSACTION_REGISTER_LISTENER = IBinder.FIRST_CALL_TRANSACTION;

    public PushServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void registerListener(Bundle param, PushListener listener);

    public abstract void unregisterListener(Bundle param, PushListener listener);

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Registers the listener with the service behind the binder a bind returned.
     */
    static void register(IBinder service, Bundle param, PushListener listener) throws RemoteException {
        IInterface local = service.queryLocalInterface(DESCRIPTOR);
        // Same process: the call goes straight to the service without parcels.
        if (local instanceof PushServiceStub) {
            ((PushServiceStub) local).registerListener(param, listener);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Write order must match the read order in onTransact: token, bundle, binder.
            data.writeBundle(param);
            data.writeStrongBinder(listener.asBinder());
            // Flags 0 make a blocking call that waits for the reply.
            service.transact(TRANSACTION_REGISTER_LISTENER, data, reply, 0);
            // Rethrows an exception the service side wrote into the reply.
            reply.readException();
        } finally {
            // Parcels come from a pool and go back even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_REGISTER_LISTENER) {
            data.enforceInterface(DESCRIPTOR);
            Bundle param = data.readBundle();
            // Wraps the incoming binder so the service gets a PushListener around it.
            registerListener(param, new BinderPushListener(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
