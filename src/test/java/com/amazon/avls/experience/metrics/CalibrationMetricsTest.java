/*
 * Checks how CalibrationEventParams flattens device states and session fields into the string map
 * of a metrics event, and how CalibrationState maps event names to metric labels. Devices are
 * built through DeviceState's parcel constructor so that the calibrated flag can be set from
 * outside its package. The main device test feeds in a TV entry, a null and seven speakers, and
 * checks the six device slots, the TV status and the key count.
 */
package com.amazon.avls.experience.metrics;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.amazon.avls.experience.calibration.DeviceState;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // DeviceState is a Parcelable
public class CalibrationMetricsTest {

    /** isCalibrated can only be set in its own package: it comes from a parcel here. */
    private static DeviceState device(String id, String type, boolean calibrated) {
        // The layout read is three strings (id, type, name) followed by six flag bytes. Only the
        // second byte, the calibrated flag, is set when requested.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeString("name");
        for (int flag = 0; flag < 6; flag++) {
            parcel.writeByte((byte) (flag == 1 && calibrated ? 1 : 0));
        }
        parcel.setDataPosition(0);
        return DeviceState.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void devicesFillSixSlotsWithTheirFlagsAndTheFireTvHasItsOwnStatus() {
        DeviceState fireTv = device("amzn1.alexa.wha.firetv", "A1VGB7MHSIEYFK", false);
        fireTv.isCalibrating = fireTv.micMuted = true;
        // The TV is held apart from the numbered slots. The null entry fills no slot, so the slots
        // come from the speakers alone.
        List<DeviceState> devices = new ArrayList<>(Arrays.asList(fireTv, null));
        for (int i = 0; i < 7; i++) { // seven speakers, each with flag bit i set: the seventh is dropped
            DeviceState d = device(i == 1 ? "G090XX12" : "amzn1.alexa.wha.speaker-000" + i, "TYPE" + i, i == 1);
            d.isCalibrating = i == 0;
            d.volumeLow = i == 2;
            d.micMuted = i == 3;
            d.placementImproper = i == 4;
            d.deviceNotResponding = i == 5;
            devices.add(d);
        }
        Map<String, String> map = new CalibrationEventParams().withDevices(devices).toMap();
        // Six characters with the flag bit set counting from the right. Speaker 0, calibrating,
        // gives "000001"; speaker 5, not responding, gives "100000".
        String[] states = {"000001", "000010", "000100", "001000", "010000", "100000"};
        for (int i = 0; i < 6; i++) {
            assertEquals(states[i], map.get("D" + (i + 1) + "_Cali_state"));
            assertEquals("TYPE" + i, map.get("D" + (i + 1) + "_Type"));
            // For the long ids only the part after "speaker-" is expected. An id without that
            // form, "G090XX12", is kept whole.
            assertEquals(i == 1 ? "G090XX12" : "000" + i, map.get("D" + (i + 1) + "_Id"));
        }
        // The TV is calibrating (bit 0) and mic muted (bit 3), giving "001001".
        assertEquals("001001", map.get("Ftv_Cali_Status"));
        // Counts the filled slots: six, not the seven speakers or the TV.
        assertEquals("6", map.get("Num_Devices"));
        // Six slots times three keys is 18, plus Ftv_Cali_Status and Num_Devices makes 20.
        assertEquals(20, map.size());
    }

    @Test
    public void toMapHoldsOnlyTheSetParams() {
        CalibrationEventParams params = new CalibrationEventParams();
        // A null device list adds no keys.
        assertEquals(new HashMap<>(), params.withDevices(null).toMap());
        params.sessionId = "s1";
        params.sourceState = "caliInProgress";
        params.destState = "homeCali";
        Map<String, String> expected = new HashMap<>();
        String[] kv = {"Session_Id", "s1", "Source_State", "caliInProgress", "Des_State", "homeCali", "IsBundle", "true", "IsEdit", "false"};
        for (int i = 0; i < kv.length; i += 2) {
            expected.put(kv[i], kv[i + 1]);
        }
        // Only the three fields set above and the two flags given are in the map.
        assertEquals(expected, params.withBundle(true).withEdit(false).toMap());
    }

    @Test
    public void statesFromEvents() {
        String[] cases = {"calibrationLaunch", "calibrationLaunch", "FRAGMENT_LOADING", "caliInProgress",
            "FRAGMENT_CALIBRATION_PROGRESS", "caliInProgress", "SHOW_ERROR", "userActReq", "REQUEST_USER_UTTERANCE", "userUttReq",
            "SHOW_CALIBRATION_COMPLETE", "caliCompleted", "SHOW_CLUSTER_CREATION_COMPLETE", "clusterCreated",
            "SHOW_GENERIC_SW_FAILURE", "genericSwError", "SHOW_FALLBACK_STATUS", "setFallbackConfig",
            "CLUSTER_CREATION_TIMEOUT", "clusterCreationTimeout", "SHOW_FALLBACK_COMPLETE", "unknown"};
        for (int i = 0; i < cases.length; i += 2) {
            // SHOW_FALLBACK_COMPLETE has no mapping of its own, so it gets the "unknown" label.
            assertEquals(cases[i], cases[i + 1], CalibrationState.fromEvent(cases[i]).label);
        }
        assertEquals(CalibrationState.UNKNOWN_STATE, CalibrationState.fromEvent(null));
    }
}
