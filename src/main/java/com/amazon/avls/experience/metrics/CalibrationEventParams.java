/*
 * Collects the fields of one calibration metrics event and flattens them into a string map for
 * reporting. Callers set the public session and state fields directly, then chain withDevices,
 * withBundle and withEdit. toMap emits only the values that were set. withDevices puts each device
 * state either in the single ftvCaliStatus value or in one of six numbered per-device slots, and
 * encodeFlags renders the status text for both.
 */
package com.amazon.avls.experience.metrics;

import com.amazon.avls.experience.device.KnownDevice;
import com.amazon.avls.experience.calibration.DeviceState;

import java.util.HashMap;
import java.util.List;

/**
 * A builder class to represent a Calibration Event.
 *
 */
public final class CalibrationEventParams {

    /**
     * These are parallel arrays indexed by slot: slot i holds the type, id and flag string of the
     * i-th device that is not a known device, and withDevices fills all three together.
     */
    private final String[] deviceTypes = new String[6];
    private final String[] deviceIds = new String[6];
    private final String[] caliStates = new String[6];
    /**
     * These are boxed so that null means never set, and toMap then leaves the key out.
     */
    private   Boolean bundle;
    private   Integer numDevices;
    private   Boolean edit;
    private   String ftvCaliStatus;
    public  String sessionId;
    public  String sourceState;
    public  String destState;

    /**
     * Packs six status booleans into bits with calibrating lowest; for example, calibrated with
     * the mic muted gives 2|8=10, which is binary "1010".
     */
    private static String encodeFlags(final DeviceState deviceState) {
        int flags = 0;
        if (deviceState.isCalibrating) {
            flags = 1;
        }

        if (deviceState.isCalibrated()) {
            flags |= (1 << 1);
        }

        if (deviceState.volumeLow) {
            flags |= (1 << 2);
        }

        if (deviceState.micMuted) {
            flags |= (1 << 3);
        }

        if (deviceState.placementImproper) {
            flags |= (1 << 4);
        }

        if (deviceState.deviceNotResponding) {
            flags |= (1 << 5);
        }

        final String binary = Integer.toBinaryString(flags);
        // Pads with spaces to width six and then turns them into zeros, so "1010" becomes
        // "001010"; the flags fit in six bits, so the result is always six characters.
        return String.format("%6s", binary).replace(' ','0');
    }

    public CalibrationEventParams withDevices(final List<DeviceState> deviceStates) {
        if (deviceStates != null) {
            int count = 0;
            for (final DeviceState deviceState : deviceStates) {
                // Null entries are skipped and use no slot.
                if (deviceState != null) {
                    // Once six slots are filled, every later entry is ignored, known devices
                    // included.
                    if (count < 6) {
                        if (KnownDevice.isKnownDevice(deviceState.deviceType)) {
                            // Known devices take no slot and are not counted; if there are
                            // several, the last one's flags win.
                            ftvCaliStatus = encodeFlags(deviceState);
                        } else {
                            deviceTypes[count] = deviceState.deviceType;
                            final String deviceId = deviceState.deviceId;
                            // Ids with this prefix are cut to their last four characters; other
                            // ids, null included, are stored as given.
                            if (deviceId != null && deviceId.startsWith("amzn1.alexa.wha.") && deviceId.length() >= 4) {
                                deviceIds[count] = deviceId.substring(deviceId.length() - 4);
                            } else {
                                deviceIds[count] = deviceId;
                            }
                            caliStates[count] = encodeFlags(deviceState);
                            count++;
                        }
                    }
                }
            }
            // Only slotted devices are counted; an empty list gives zero, while a null list leaves
            // the count unset.
            numDevices = count;
        }
        return this;
    }

    public CalibrationEventParams withBundle(boolean isBundle) {
        bundle = isBundle;
        return this;
    }

    public CalibrationEventParams withEdit(boolean isEdit) {
        edit = isEdit;
        return this;
    }

    /**
     * Builds a new map on each call without changing any fields.
     */
    public HashMap<String, String> toMap() {
        final HashMap<String, String> map = new HashMap<>();
        if (sessionId != null) {
            map.put(MetricKey.SESSION_ID.value, sessionId);
        }
        if (sourceState != null) {
            map.put(MetricKey.SOURCE_STATE.value, sourceState);
        }
        if (destState != null) {
            map.put(MetricKey.DES_STATE.value, destState);
        }
        if (bundle != null) {
            map.put(MetricKey.IS_BUNDLE.value, String.valueOf(bundle));
        }
        if (edit != null) {
            map.put(MetricKey.IS_EDIT.value, String.valueOf(edit));
        }
        if (numDevices != null) {
            map.put(MetricKey.NUM_DEVICES.value, String.valueOf(numDevices));
        }
        if (ftvCaliStatus != null) {
            map.put(MetricKey.FTV_CALI_STATUS.value, ftvCaliStatus);
        }

        final MetricKey deviceTypeKeys[] = new MetricKey[] {
                MetricKey.D1_TYPE,
                MetricKey.D2_TYPE,
                MetricKey.D3_TYPE,
                MetricKey.D4_TYPE,
                MetricKey.D5_TYPE,
                MetricKey.D6_TYPE
        };

        final MetricKey deviceIdKeys[] = new MetricKey[] {
                MetricKey.D1_ID,
                MetricKey.D2_ID,
                MetricKey.D3_ID,
                MetricKey.D4_ID,
                MetricKey.D5_ID,
                MetricKey.D6_ID
        };

        final MetricKey deviceCaliStateKeys[] = new MetricKey[] {
                MetricKey.D1_CALI_STATE,
                MetricKey.D2_CALI_STATE,
                MetricKey.D3_CALI_STATE,
                MetricKey.D4_CALI_STATE,
                MetricKey.D5_CALI_STATE,
                MetricKey.D6_CALI_STATE
        };

        // Slot i maps to the D(i+1) keys; empty slots add no key.
        for (int i = 0; i < 6; i++) {
            if (deviceTypes[i] != null) {
                map.put(deviceTypeKeys[i].value, deviceTypes[i]);
            }
            if (deviceIds[i] != null) {
                map.put(deviceIdKeys[i].value, deviceIds[i]);
            }
            if (caliStates[i] != null) {
                map.put(deviceCaliStateKeys[i].value, caliStates[i]);
            }
        }
        return map;
    }

}
