/*
 * Passes a CalibrationEvent, or null, to a listener that may live in another process.
 * Stub.asInterface returns a same-process implementation found under the descriptor, and otherwise
 * wraps the binder in a Proxy. The Proxy writes the descriptor token, a presence flag and the
 * event's code, then sends transaction 1 one-way. Stub.onTransact reads them back in the same
 * order before calling onCalibrationEvent.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CalibrationEventListener extends IInterface {
    void onCalibrationEvent(CalibrationEvent calibrationEvent) throws RemoteException;

    abstract class Stub extends Binder implements CalibrationEventListener {
        public static CalibrationEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.amazon.whad.api.IFHTCalibrationEventListener");
            if (localInterface == null || !(localInterface instanceof CalibrationEventListener)) {
                return new Proxy(binder);
            }
            return (CalibrationEventListener) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.amazon.whad.api.IFHTCalibrationEventListener");
                    // A leading 0 stands for a null event. Any non-zero value means a code
                    // follows, which CREATOR turns into a constant or rejects with
                    // IllegalArgumentException if it is unknown.
                    onCalibrationEvent(data.readInt() != 0 ? com.amazon.cluster.CalibrationEvent.CREATOR.createFromParcel(data) : null);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IFHTCalibrationEventListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements CalibrationEventListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onCalibrationEvent(CalibrationEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IFHTCalibrationEventListener");
                    // The 1/0 marker lets null cross the wire, and the receiver checks it before
                    // reading the code.
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way call (flag 1): there is no reply parcel and no wait for the
                    // listener.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
