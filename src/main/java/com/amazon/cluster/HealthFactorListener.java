/*
 * Reports an int status for a cluster id to a listener, either locally or across processes.
 * Stub.asInterface returns a same-process implementation found under the descriptor, or else a
 * Proxy. The Proxy writes the descriptor token, the id string and the status int, then sends
 * transaction 1 one-way. Stub.onTransact enforces the token and reads the two values in that
 * order.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HealthFactorListener extends IInterface {
    void onHealthFactorChanged(String clusterId, int status) throws RemoteException;

    abstract class Stub extends Binder implements HealthFactorListener {
        public static HealthFactorListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.amazon.whad.api.IHealthFactorObserver");
            if (localInterface == null || !(localInterface instanceof HealthFactorListener)) {
                return new Proxy(binder);
            }
            return (HealthFactorListener) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.amazon.whad.api.IHealthFactorObserver");
                    // Java evaluates arguments left to right, so the string is read before the
                    // int, matching the order the Proxy writes them.
                    onHealthFactorChanged(data.readString(), data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IHealthFactorObserver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements HealthFactorListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onHealthFactorChanged(String clusterId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IHealthFactorObserver");
                    data.writeString(clusterId);
                    data.writeInt(status);
                    // Flag 1 makes the call one-way: there is no reply parcel, and the sender does
                    // not wait for the listener.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
