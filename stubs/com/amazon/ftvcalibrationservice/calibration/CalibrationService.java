// Stand-in of the calibration service of another Fire TV app (com.amazon.ftvcalibrationservice); on a device the real one is there.
package com.amazon.ftvcalibrationservice.calibration;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.avls.experience.calibration.DeviceState;
import com.amazon.calibration.ui.CalibrationUiCallback;
import com.amazon.calibration.ui.CalibrationUiController;

import java.util.ArrayList;
import java.util.List;

public class CalibrationService extends CalibrationUiCallback.CalibrationUiCallbackStub {
    public CalibrationUiController controller;
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> eventData = new ArrayList<>();
    public final List<Bundle> results = new ArrayList<>();
    public final List<String> transitions = new ArrayList<>();
    public boolean finished;

    public IBinder asBinder() {
        return this;
    }

    public void onControllerAttached(CalibrationUiController controller) throws RemoteException {
        this.controller = controller;
        controller.addCallback(this);
    }

    public void onCalibrationEvent(String name, Bundle data) {
        events.add(name);
        eventData.add(data);
    }

    public void onCalibrationResult(Bundle result) {
        results.add(result);
    }

    public void onFragmentTransitionComplete(String fragment) {
        transitions.add(fragment);
    }

    public void onCalibrationFinished() {
        finished = true;
    }

    /** Calibrates each device the controller lists, one after the other, then reports calibration complete. */
    public void calibrateAll() throws RemoteException {
        Bundle state = controller.getCalibrationState();
        state.setClassLoader(DeviceState.class.getClassLoader());
        ArrayList<DeviceState> devices = state.getParcelableArrayList("devices");
        for (DeviceState device : devices) {
            controller.updateDeviceStates(progress(device.deviceId, true, false));
            controller.updateDeviceStates(progress(device.deviceId, false, true));
        }
        controller.sendCommand("SHOW_CALIBRATION_COMPLETE", null);
    }

    /**
     * Sends a command to the controller as the service does: SHOW_ERROR with one device's flag (argument
     * "flag:deviceId", the flag volumeLow, micMuted or placementImproper), SHOW_FALLBACK_STATUS with its status,
     * any other command with its message, if there is one.
     */
    public void send(String command, String argument) throws RemoteException {
        Bundle data = argument == null ? null : new Bundle();
        if (command.equals("SHOW_ERROR")) {
            String[] flag = argument.split(":", 2);
            Bundle device = new Bundle();
            device.putString("deviceId", flag[1]);
            device.putBoolean(flag[0], true);
            data.putParcelableArrayList("devices", new ArrayList<>(List.of(device)));
        } else if (command.equals("SHOW_FALLBACK_STATUS")) {
            data.putInt("status", Integer.parseInt(argument));
        } else if (argument != null) {
            data.putString("message", argument);
        }
        controller.sendCommand(command, data);
    }

    /** A progress report of one device, as the service sends it with updateDeviceStates. */
    public static Bundle progress(String deviceId, boolean calibrating, boolean calibrated) {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentOrViewId", "FRAGMENT_CALIBRATION_PROGRESS");
        bundle.putString("deviceId", deviceId);
        bundle.putBoolean("isCalibrating", calibrating);
        bundle.putBoolean("isCalibrated", calibrated);
        return bundle;
    }
}
