/*
 * Tells a listener, as a boolean, whether soft AP setup is in progress. A Stub subclass registers
 * itself under the descriptor when it is constructed. In the same process, asInterface therefore
 * finds it through queryLocalInterface and calls it directly. Other processes get a Proxy that
 * sends the flag as an int in one-way transaction 1, which onTransact decodes.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SoftApSetupListener extends IInterface {
    void onSoftApSetupChanged(boolean isInGSetup) throws RemoteException;

    public static abstract class Stub extends Binder implements SoftApSetupListener {
        public Stub() {
            // Registering here is what lets queryLocalInterface return this object, so
            // same-process callers skip the Parcel round trip.
            attachInterface(this, "com.amazon.whad.api.IHomeTheaterSoftApSetupChangeListener");
        }

        /**
         * The Stub is itself the binder, so this object is what gets handed to other processes.
         */
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.amazon.whad.api.IHomeTheaterSoftApSetupChangeListener");
                    // Any non-zero int reads as true; the Proxy sends 1 or 0.
                    onSoftApSetupChanged(data.readInt() != 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IHomeTheaterSoftApSetupChangeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static SoftApSetupListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.amazon.whad.api.IHomeTheaterSoftApSetupChangeListener");
            if (iin == null || !(iin instanceof SoftApSetupListener)) {
                return new Proxy(obj);
            }
            return (SoftApSetupListener) iin;
        }

        static final class Proxy implements SoftApSetupListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onSoftApSetupChanged(boolean isInGSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.amazon.whad.api.IHomeTheaterSoftApSetupChangeListener");
                    _data.writeInt(isInGSetup ? 1 : 0);
                    // Flag 1 makes the call one-way: there is no reply and no wait.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
