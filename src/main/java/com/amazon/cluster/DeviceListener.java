/*
 * Lets a caller turn an IBinder into a DeviceListener. asInterface hands back the same-process
 * object when the binder holds one, and otherwise wraps the binder in a Proxy. onTransact answers
 * only the descriptor query. Both use the same descriptor string, so a binder that one of them
 * matches is also recognised by the other.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceListener extends IInterface {
    abstract class Stub extends Binder implements DeviceListener {
        public static DeviceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A null result means the object lives in another process or registered no local
            // interface under this descriptor.
            IInterface localInterface = binder.queryLocalInterface("com.amazon.whad.api.IDeviceListener");
            if (localInterface == null || !(localInterface instanceof DeviceListener)) {
                return new Proxy(binder);
            }
            return (DeviceListener) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IDeviceListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements DeviceListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
