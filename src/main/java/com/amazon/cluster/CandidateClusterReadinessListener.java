/*
 * Sends a ClusterReadiness snapshot, or null, to a listener in this process or another one. The
 * Proxy makes a blocking call with a reply parcel: it writes the descriptor token, a presence flag
 * and the readiness data, sends transaction 1 and waits. Stub.onTransact decodes the same layout
 * and calls onClusterReadinessChanged. It then writes a no-exception marker into the reply, which
 * the Proxy reads back.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CandidateClusterReadinessListener extends IInterface {
    void onClusterReadinessChanged(ClusterReadiness clusterReadiness) throws RemoteException;

    public static abstract class Stub extends Binder implements CandidateClusterReadinessListener {
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Starts as true so that both handled codes report success; only the default branch
            // replaces it with Binder's own result.
            boolean _result = true;
            switch (code) {
                case 1:
                    ClusterReadiness _arg0;
                    data.enforceInterface("com.amazon.whad.api.ICandidateClusterReadinessChangeListener");
                    if (data.readInt() != 0) {
                        _arg0 = ClusterReadiness.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onClusterReadinessChanged(_arg0);
                    // The Proxy reads an exception header from the reply with readException, so
                    // this marker is written after a normal return.
                    reply.writeNoException();
                    break;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.ICandidateClusterReadinessChangeListener");
                    break;
                default:
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }

        public static CandidateClusterReadinessListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.amazon.whad.api.ICandidateClusterReadinessChangeListener");
            if (iin == null || !(iin instanceof CandidateClusterReadinessListener)) {
                return new Proxy(obj);
            }
            return (CandidateClusterReadinessListener) iin;
        }

        static final class Proxy implements CandidateClusterReadinessListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onClusterReadinessChanged(ClusterReadiness status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.amazon.whad.api.ICandidateClusterReadinessChangeListener");
                    if (status != null) {
                        _data.writeInt(1);
                        status.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call: the thread waits until the remote
                    // onTransact has returned.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows locally any exception the remote side wrote into the reply; after
                    // the no-exception marker it simply returns.
                    _reply.readException();
                } finally {
                    // Both pooled parcels go back to the pool even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
