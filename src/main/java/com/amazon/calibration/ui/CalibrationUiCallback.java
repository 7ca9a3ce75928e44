/*
 * Defines the callback half of a Binder interface for a calibration UI and carries its calls
 * between processes. asInterface turns an IBinder into either the local object or a
 * CalibrationUiCallbackProxy. The proxy writes each call into a Parcel as an interface token plus
 * a numeric code, and the stub's onTransact reads the same layout back and calls the matching
 * method. Codes are 1 onControllerAttached, 2 onCalibrationFinished, 3 onCalibrationResult, 4
 * onCalibrationEvent and 5 onFragmentTransitionComplete. Both sides must agree on descriptor,
 * codes and field order.
 */
package com.amazon.calibration.ui;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CalibrationUiCallback extends IInterface {

    void onCalibrationFinished () throws RemoteException;

    void onCalibrationResult (Bundle result) throws RemoteException;

    void onControllerAttached (CalibrationUiController controller) throws RemoteException;

    void onFragmentTransitionComplete (String fragment) throws RemoteException;

    abstract class CalibrationUiCallbackStub extends Binder implements CalibrationUiCallback {

        /**
         * A null binder yields null. A binder that is an object in this process implementing the
         * interface is returned as is, so calls skip marshalling. Any other binder gets a new
         * proxy on every call.
         */
        public static CalibrationUiCallback asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;

            IInterface localInterface = iBinder.queryLocalInterface("com.amazon.ahtservice.api.ICalibrationUICallback");
            if (localInterface != null && localInterface instanceof CalibrationUiCallback) {
                return (CalibrationUiCallback)localInterface;
            }
            return new CalibrationUiCallbackProxy(iBinder);
        }

        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flag) throws RemoteException {
            Bundle result = null;
            CalibrationUiController controller = null;

            switch (transactionCode) {
                // INTERFACE_TRANSACTION asks for the descriptor and is answered without checking a
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.ahtservice.api.ICalibrationUICallback");
                    return true;

                case 1:
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException when it names a different interface.
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUICallback");
                    IBinder controllerBinder = data.readStrongBinder();

                    if (controllerBinder != null) {
                        IInterface ctrInterface = controllerBinder.queryLocalInterface("com.amazon.ahtservice.api.ICalibrationUIController");
                        // The controller binder is wrapped the same way asInterface does it; a
                        // null binder leaves controller null.
                        controller = (ctrInterface != null && ctrInterface instanceof CalibrationUiController)
                                ? (CalibrationUiController) ctrInterface : new CalibrationUiController.CalibrationUiControllerStub.CalibrationUiControllerProxy(controllerBinder);
                    }
                    this.onControllerAttached(controller);
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUICallback");
                    this.onCalibrationFinished();
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUICallback");
                    // A leading int of 0 marks a null Bundle and any other value a Bundle that
                    // follows, matching what the proxy writes.
                    if (data.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.onCalibrationResult(result);
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUICallback");
                    // The event name is read before the Bundle flag because the proxy writes it
                    // first.
                    String eventName = data.readString();

                    if (data.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.onCalibrationEvent(eventName, result);
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("com.amazon.ahtservice.api.ICalibrationUICallback");
                    this.onFragmentTransitionComplete(data.readString());
                    reply.writeNoException();
                    return true;
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(transactionCode, data, reply, flag);
        }


        /**
         * Each method waits for the remote side, since transact is called with flag 0 rather than
         * FLAG_ONEWAY; readException rethrows an exception raised by the remote implementation.
         */
        static final class CalibrationUiCallbackProxy implements CalibrationUiCallback {
            private IBinder remote;

            CalibrationUiCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onCalibrationEvent(String eventName, Bundle output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUICallback");
                    data.writeString(eventName);

                    if (output != null) {
                        data.writeInt(1);
                        output.writeToParcel(data, 0);
                    }

                    else {
                        data.writeInt(0);
                    }

                    this.remote.transact(4, data, reply, 0);
                    reply.readException();

                } finally {
                    // Parcels come from a shared pool, so both are recycled in finally even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void onCalibrationFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUICallback");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onCalibrationResult(Bundle output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUICallback");

                    if (output != null) {
                        data.writeInt(1);
                        output.writeToParcel(data, 0);
                    }

                    else {
                        data.writeInt(0);
                    }

                    this.remote.transact(3, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onControllerAttached(CalibrationUiController controller) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUICallback");

                    IBinder controllerBinder = null;
                    if (controller != null) {
                        controllerBinder = controller.asBinder();
                    }
                    // A null controller is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(controllerBinder);

                    this.remote.transact(1, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onFragmentTransitionComplete(String fragment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUICallback");
                    data.writeString(fragment);

                    this.remote.transact(5, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * Sent with code 4; the stub reads the event name and then an optional Bundle.
     */
    void onCalibrationEvent(String caseID, Bundle data) throws RemoteException;
}
