/*
 * Gives PlayAtCallback the usual binder plumbing. Stub.asInterface resolves an IBinder to the
 * local callback object when it is in the same process, and to a Proxy otherwise. Stub.onTransact
 * replies to the interface-descriptor query with the same string that asInterface looks up, and
 * hands every other code to Binder.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayAtCallback extends IInterface {
    abstract class Stub extends Binder implements PlayAtCallback {
        public static PlayAtCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check for it.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.amazon.whad.api.IPlayAtAvailableCallback");
            if (localInterface == null || !(localInterface instanceof PlayAtCallback)) {
                return new Proxy(binder);
            }
            return (PlayAtCallback) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IPlayAtAvailableCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy keeps only the remote binder and returns it from asBinder.
         */
        static final class Proxy implements PlayAtCallback {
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
