/*
 * Sends an int audio configuration to a listener through Binder, possibly in another process.
 * Stub.asInterface returns the local object when queryLocalInterface finds a matching one, and
 * otherwise wraps the IBinder in a Proxy. Proxy.onAudioConfigChanged writes the descriptor token
 * and the int, then sends transaction 1. The receiving Stub.onTransact checks that token, reads
 * the int and calls the listener's implementation. Both sides must use the same token string,
 * transaction code and field order.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AudioConfigChangeListener extends IInterface {
    void onAudioConfigChanged(int audioConfig) throws RemoteException;

    public static abstract class Stub extends Binder implements AudioConfigChangeListener {
        /**
         * Code 1 is the only method call. INTERFACE_TRANSACTION replies with the descriptor, and
         * any other code goes to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.amazon.whad.api.IHomeTheaterAudioConfigChangeListener");
                    onAudioConfigChanged(data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.whad.api.IHomeTheaterAudioConfigChangeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static AudioConfigChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.amazon.whad.api.IHomeTheaterAudioConfigChangeListener");
            if (iin == null || !(iin instanceof AudioConfigChangeListener)) {
                return new Proxy(obj);
            }
            return (AudioConfigChangeListener) iin;
        }

        static final class Proxy implements AudioConfigChangeListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onAudioConfigChanged(int audioConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.amazon.whad.api.IHomeTheaterAudioConfigChangeListener");
                    _data.writeInt(audioConfig);
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply
                    // parcel is used.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
