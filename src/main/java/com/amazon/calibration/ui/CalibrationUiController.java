/*
 * Defines the controller half of the calibration UI Binder interface, through which a client sends
 * commands, pushes device state, reads calibration state and registers CalibrationUiCallback
 * objects. The stub attaches itself as the local interface and decodes codes in onTransact; the
 * proxy encodes the same codes from method calls and decodes the replies. Codes are 1 sendCommand,
 * 2 updateDeviceStates, 3 getCalibrationState, 4 addCallback and 5 removeCallback, and both sides
 * must write and read fields in the same order. Callbacks travel as binders and are rebuilt with
 * CalibrationUiCallbackStub.asInterface on the receiving side.
 */
package com.amazon.calibration.ui;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CalibrationUiController extends IInterface {

    void addCallback (CalibrationUiCallback callback) throws RemoteException;

    Bundle getCalibrationState () throws RemoteException;

    void removeCallback (CalibrationUiCallback callback) throws RemoteException;

    void sendCommand (String command, Bundle params) throws RemoteException;

    String updateDeviceStates (Bundle stateData) throws RemoteException;

    abstract class CalibrationUiControllerStub extends Binder implements CalibrationUiController {
        public CalibrationUiControllerStub () {
            // attachInterface makes queryLocalInterface on this object return it, so a caller in
            // the same process gets the implementation directly instead of a proxy.
            this.attachInterface(this, "com.amazon.ahtservice.api.ICalibrationUIController");
        }

        public IBinder asBinder () {
            return this;
        }

        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flag) throws RemoteException {
            Bundle params = null;

            switch (transactionCode) {
                case INTERFACE_TRANSACTION:

                    reply.writeString("com.amazon.ahtservice.api.ICalibrationUIController");
                    return true;

                case 1:
                    // enforceInterface checks the token the proxy writes first and throws
                    // SecurityException when it names a different interface.
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUIController");
                    String command = data.readString();

                    // A leading 0 means the caller passed a null Bundle, so params stays null.
                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.sendCommand(command, params);
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUIController");

                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }

                    String viewState = this.updateDeviceStates(params);
                    reply.writeNoException();
                    // The no-exception marker comes first and the returned string after it, the
                    // order in which the proxy reads them.
                    reply.writeString(viewState);
                    return true;

                case 3:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUIController");
                    Bundle state = this.getCalibrationState();
                    reply.writeNoException();

                    if (state != null) {
                        reply.writeInt(1);
                        // The flag 1 is PARCELABLE_WRITE_RETURN_VALUE because the Bundle is a
                        // return value; the int written before it tells the proxy whether a Bundle
                        // follows.
                        state.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;

                case 4:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUIController");
                    IBinder callbackBinder = data.readStrongBinder();

                    // For a remote callback this builds a new proxy each time, so removeCallback
                    // receives a different object than addCallback did for the same client;
                    // implementations that match the two must compare asBinder() results.
                    CalibrationUiCallback callback = CalibrationUiCallback.CalibrationUiCallbackStub.asInterface(callbackBinder);
                    this.addCallback(callback);
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUIController");
                    IBinder callbackBinder2 = data.readStrongBinder();

                    CalibrationUiCallback callback2 = CalibrationUiCallback.CalibrationUiCallbackStub.asInterface(callbackBinder2);
                    this.removeCallback(callback2);
                    reply.writeNoException();
                    return true;
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(transactionCode, data, reply, flag);
        }

        /**
         * Each call is a blocking transact with flag 0, and readException rethrows an exception
         * raised by the remote implementation.
         */
        static final class CalibrationUiControllerProxy implements CalibrationUiController {
            private IBinder remote;

            CalibrationUiControllerProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void addCallback(CalibrationUiCallback calibrationUiCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUIController");

                    IBinder callbackBinder = null;
                    if (calibrationUiCallback != null) {
                        callbackBinder = calibrationUiCallback.asBinder();
                    }
                    // A null callback is sent as a null binder, which asInterface on the stub side
                    // turns back into null.
                    data.writeStrongBinder(callbackBinder);

                    this.remote.transact(4, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final Bundle getCalibrationState() throws RemoteException {
                Bundle _result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUIController");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    
                    // A leading 0 means the remote implementation returned null.
                    if (reply.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(reply);
                    }
                    // The Bundle has already been read out of reply before finally recycles it.
                    return _result;

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void sendCommand(String command, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUIController");
                    data.writeString(command);

                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    }

                    else {
                        data.writeInt(0);
                    }

                    this.remote.transact(1, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String updateDeviceStates(Bundle stateData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUIController");

                    if (stateData != null) {
                        data.writeInt(1);
                        stateData.writeToParcel(data, 0);
                    }

                    else {
                        data.writeInt(0);
                    }

                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Read before finally recycles the reply parcel.
                    return reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void removeCallback(CalibrationUiCallback calibrationUiCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUIController");

                    IBinder callbackBinder = null;
                    if (calibrationUiCallback != null) {
                        callbackBinder = calibrationUiCallback.asBinder();
                    }
                    // Passing the same binder that addCallback sent lets the remote side find the
                    // registered callback by binder.
                    data.writeStrongBinder(callbackBinder);

                    this.remote.transact(5, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

        }
    }

}
