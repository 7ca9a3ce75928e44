/*
 * Checks the binder interfaces between the calibration screen and the service across a simulated
 * process boundary. bind() starts the activity, waits for the hand-over, then replays the callback
 * transaction through a bare Binder so that each side holds the other's proxy. After that, each
 * test calls through controller, so its Bundles and Parcelables are marshalled as they would be
 * between processes. DeviceState's parcel round trip, the WHAD parcelables through their Stub
 * proxy and the HomeTheaterType codes are checked on their own.
 */
package com.amazon.avls.experience.calibration;

import static com.amazon.cluster.HomeTheaterType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;

import com.amazon.avls.experience.FireTvDevice;
import com.amazon.calibration.ui.CalibrationUiController;
import com.amazon.cluster.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalibrationBinderTest {
    /**
     * Used both as the fragment id and as the current view id.
     */
    private static final String PROGRESS = "FRAGMENT_CALIBRATION_PROGRESS";
    private FireTvDevice device;
    private CalibrationActivity activity;
    private CalibrationUiController controller;

    @Before
    public void bind() throws RemoteException {
        device = new FireTvDevice();
        Intent intent = new Intent().putExtra("clusterName", "Den").putExtra("sessionId", "s1").putExtra("devices",
                "[{\"deviceId\":\"ftv\",\"deviceType\":\"A1VGB7MHSIEYFK\",\"deviceDisplayName\":\"Fire TV\"},"
                + "{\"deviceId\":\"echo\",\"deviceType\":\"A7WXQPH584YP\",\"deviceDisplayName\":\"Kitchen\"}]");
        activity = Robolectric.buildActivity(CalibrationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        IBinder presenter = activity.getController();
        assertSame(presenter, device.calibrationService.controller); // handed over once both are bound
        assertTrue(device.whad.calibrating);
        // In one process the hand-over resolves the local interface: replay it with the presenter seen as
        // remote, so each side holds the other's proxy (CalibrationUiControllerProxy, CalibrationUiCallbackProxy).
        Parcel data = Parcel.obtain();
        // The token has to match the descriptor the receiving stub checks, or the transaction is
        // rejected.
        data.writeInterfaceToken("com.amazon.ahtservice.api.ICalibrationUICallback");
        // A bare Binder has no local interface attached, so the receiving side builds a proxy
        // around it. Every call is forwarded to the real presenter.
        data.writeStrongBinder(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) throws RemoteException {
                return presenter.transact(code, in, reply, flags);
            }
        });
        // Code 1 equals IBinder.FIRST_CALL_TRANSACTION. The service stores the controller it
        // receives, which the next line reads back.
        device.calibrationService.transact(1, data, Parcel.obtain(), 0);
        controller = device.calibrationService.controller;
        // A different object from the presenter means the service now talks through a proxy.
        assertNotSame(presenter, controller);
    }

    private ArrayList<DeviceState> devices() throws RemoteException {
        Bundle state = controller.getCalibrationState();
        // The bundle's class loader is set so the DeviceState entries can be unparcelled.
        state.setClassLoader(DeviceState.class.getClassLoader());
        return state.getParcelableArrayList("devices");
    }

    private String update(String view, String deviceId, String flag) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentOrViewId", view);
        bundle.putString("deviceId", deviceId);
        bundle.putBoolean(flag, true);
        // Returns the id of the view the update applied to.
        String shown = controller.updateDeviceStates(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private void leaveAndReturnToProgress() throws RemoteException {
        // Moves the screen off the progress view, so the next PROGRESS command counts as a real
        // transition.
        activity.getController().postTroubleshootingOption("title", "steps", "state");
        controller.sendCommand(PROGRESS, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calibrationStateCrossesTheBinder() throws RemoteException {
        Bundle state = controller.getCalibrationState();
        assertEquals(PROGRESS, state.getString("fragmentId"));
        assertEquals(PROGRESS, state.getString("mCurrentView"));
        // Index 1 is the echo because the devices keep the intent's order.
        DeviceState echo = devices().get(1);
        assertEquals(2, devices().size());
        assertEquals("echo/A7WXQPH584YP/Kitchen", echo.deviceId + "/" + echo.deviceType + "/" + echo.deviceDisplayName);
    }

    @Test
    public void updateDeviceStatesReturnsTheViewIdAndUpdatesTheDevice() throws RemoteException {
        assertEquals(PROGRESS, update(PROGRESS, "echo", "isCalibrated"));
        assertArrayEquals(new boolean[] {false, true}, new boolean[] {devices().get(0).isCalibrated, devices().get(1).isCalibrated});
        assertEquals("SHOW_ERROR", update("SHOW_ERROR", "echo", "micMuted"));
        assertTrue(devices().get(1).micMuted);
        update(PROGRESS, "ftv", "isCalibrating"); // not applied while a mic is muted
        assertFalse(devices().get(0).isCalibrating);
    }

    @Test
    public void callbackReceivesEachFragmentTransitionUntilRemoved() throws RemoteException {
        List<String> transitions = device.calibrationService.transitions;
        // PROGRESS is already on screen, so nothing is recorded.
        controller.sendCommand(PROGRESS, null); // already shown: no transition
        assertEquals(Collections.emptyList(), transitions);
        leaveAndReturnToProgress();
        assertEquals(Arrays.asList(PROGRESS), transitions);
        // After removal, a second round trip adds nothing to the list.
        controller.removeCallback(device.calibrationService);
        leaveAndReturnToProgress();
        assertEquals(Arrays.asList(PROGRESS), transitions);
    }

    private static boolean[] flags(DeviceState d) {
        return new boolean[] {d.isCalibrating, d.isCalibrated, d.volumeLow, d.micMuted, d.placementImproper, d.deviceNotResponding};
    }

    @Test
    public void deviceStateFlagsSurviveTheParcel() {
        // Each pass sets exactly one of the six flags, so a flag that is swapped or dropped in the
        // parcel shows up as a mismatch.
        for (int bit = 0; bit < 6; bit++) {
            DeviceState state = new DeviceState("id", "type", "name");
            state.isCalibrating = bit == 0;
            state.isCalibrated = bit == 1;
            state.volumeLow = bit == 2;
            state.micMuted = bit == 3;
            state.placementImproper = bit == 4;
            state.deviceNotResponding = bit == 5;
            Parcel parcel = Parcel.obtain();
            state.writeToParcel(parcel, 0);
            // Rewinds to the start so createFromParcel reads what was just written.
            parcel.setDataPosition(0);
            assertArrayEquals(flags(state), flags(DeviceState.CREATOR.createFromParcel(parcel)));
        }
    }

    @Test
    public void whadParcelablesCrossTheProxy() throws RemoteException {
        WholeHomeAudioApi whad = WholeHomeAudioApi.Stub.asInterface(device.whad);
        // Four distinct values, so swapped fields would fail the check.
        device.whad.range = new DelayRange(-7, 11, 13, 17);
        DelayRange r = whad.getDelayRange();
        assertArrayEquals(new int[] {-7, 11, 13, 17}, new int[] {r.minDelay, r.maxDelay, r.defaultProgress, r.maxProgress});

        device.whad.addCluster("c1", "Den"); // master, not speaker, home theater: flip them all
        ClusterInfo sent = device.whad.clusters.get(0);
        sent.isMaster = false;
        sent.isSpeakerForCluster = true;
        sent.clusterType = "GROUP";
        // The cluster comes back through the proxy, so the flipped fields had to survive
        // parcelling.
        ClusterInfo c = whad.getClusters()[0];
        assertEquals("c1/Den/false/true/GROUP",
                c.clusterId + "/" + c.clusterName + "/" + c.isMaster + "/" + c.isSpeakerForCluster + "/" + c.clusterType);

        whad.setProvisionalCandidateCluster(new ArrayList<>(Arrays.asList("echo")), ADAPTIVE_HOME_THEATER);
        assertEquals(ADAPTIVE_HOME_THEATER, device.whad.candidateType);
        assertEquals(Arrays.asList("echo"), device.whad.candidateDeviceIds);
    }

    @Test
    public void homeTheaterTypeFromCode() {
        // Index is code + 2. Code 0 maps to index 2, CLASSIC, and code 1 to ADAPTIVE. The codes
        // -2, -1 and 2 give UNKNOWN.
        HomeTheaterType[] expected = {UNKNOWN, UNKNOWN, CLASSIC_HOME_THEATER, ADAPTIVE_HOME_THEATER, UNKNOWN};
        for (int code = -2; code <= 2; code++) {
            assertEquals(expected[code + 2], HomeTheaterType.fromCode(code));
        }
    }
}
