/*
 * Tells a listener whether home theater mode is enabled. Stub.asInterface returns a same-process
 * implementation registered under the descriptor, or else a Proxy that sends the flag as an int in
 * one-way transaction 1. On the receiving side, Stub.onTransact checks the descriptor token and
 * turns the int back into a boolean.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HomeTheaterModeListener extends IInterface {
    void onHomeTheaterModeChanged(boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements HomeTheaterModeListener {

        static final class Proxy implements HomeTheaterModeListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onHomeTheaterModeChanged(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IHomeTheaterModeChangeListener");
                    // The boolean is sent as 1 or 0, and the receiver treats any non-zero value as
                    // true.
                    data.writeInt(enable ? 1 : 0);
                    // Flag 1 makes the call one-way: transact returns at once, with no reply
                    // parcel.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public static HomeTheaterModeListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.amazon.whad.api.IHomeTheaterModeChangeListener");
            if (localInterface == null || !(localInterface instanceof HomeTheaterModeListener)) {
                return new Proxy(binder);
            }
            return (HomeTheaterModeListener) localInterface;
        }

        /**
         * Code 1 is the only method. INTERFACE_TRANSACTION replies with the descriptor, and
         * anything else goes to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.amazon.whad.api.IHomeTheaterModeChangeListener");
                    onHomeTheaterModeChanged(data.readInt() != 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IHomeTheaterModeChangeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
