/*
 * Drives CalibrationActivity through its lifecycle under Robolectric, using the FireTvDevice
 * fixture, whose whad and calibrationService objects record what the activity asks of them. Most
 * tests build an intent holding a JSON device list and start the activity. They run the main
 * looper so both service connections arrive, then push commands through the
 * CalibrationUiController the service was handed. They read back the screen: each card with its
 * shown icons, texts, button visibility, and the events the service received. Timed behaviour, the
 * 3 s waits and the 15 s cluster timeout, is reached by advancing the main looper clock with
 * idleFor.
 */
package com.amazon.avls.experience.calibration;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.avls.experience.FireTvDevice;
import com.amazon.avls.experience.R;
import com.amazon.avls.experience.WelcomeActivity;
import com.amazon.avls.experience.metrics.MetricKey;
import com.amazon.calibration.ui.CalibrationUiController;
import com.amazon.ftvcalibrationservice.calibration.CalibrationService;
import com.amazon.cluster.HomeTheaterType;
import com.amazon.minerva.client.api.AmazonMinerva;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the real calibration screen with the stand-in WHAD and calibration service of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {
    /**
     * Device ids shared by the tests. TV is the local TV device itself, and the other two are
     * speakers.
     */
    static final String TV = "amzn1.alexa.wha.local-firetv", ECHO = "amzn1.alexa.wha.echo-1", SUB = "amzn1.alexa.wha.sub-1";
    /**
     * Default device list of three devices. Its cards come out in this same order in the tests
     * below.
     */
    static final String DEVICES = "[" + json(TV, "AZDQ9AW1RNF81", "Fire TV") + "," + json(ECHO, "A3RMGO6LYLH7YN", "Kitchen Echo")
            + "," + json(SUB, "A3SSG6GR8UU7SN", "Echo Sub") + "]";
    /**
     * Event names the calibration service records in its events list when the screen reports a
     * click or asks for the fallback config.
     */
    static final String CONTINUE = "TROUBLESHOOT_CONTINUE_CLICKED", FALLBACK = "FALLBACK_CONFIG_CLICKED", SW = "SHOW_GENERIC_SW_FAILURE";
    /**
     * Target of the settings button. It has to be registered with the package manager shadow
     * before the click, or the intent would not resolve.
     */
    static final ComponentName SETTINGS = new ComponentName("com.amazon.whasettings", "com.amazon.whasettings.hometheater.HomeTheaterActivity");
    /**
     * The four per-card status icons. cards() appends the resource entry name of each one that is
     * shown.
     */
    static final int[] ICONS = {R.id.device_calibrating_icon, R.id.volume_low_icon, R.id.mic_muted_icon, R.id.placement_improper_icon};

    FireTvDevice device;
    ActivityController<CalibrationActivity> controller;
    CalibrationActivity activity;

    @Before
    public void setUp() {
        // RECORDED is static, so it is cleared here to keep one test's metrics out of the next.
        AmazonMinerva.RECORDED.clear();
        // A fresh fixture per test resets the service and WHAD state the assertions read.
        device = new FireTvDevice();
    }

    @Test
    public void startShowsSortedCardsAndHandsControllerOverOnceBothServicesAreBound() {
        controller = Robolectric.buildActivity(CalibrationActivity.class, intent("[" + json(SUB, "A3SSG6GR8UU7SN", "Echo Sub") + ","
                + json("amzn1.alexa.wha.echo-2", "A3RMGO6LYLH7YN", "Zed Echo") + "," + json(TV, "AZDQ9AW1RNF81", "Fire TV") + ","
                + json(ECHO, "A32DOYMUN6DTXA", "kitchen Dot") + "]")).create();
        activity = controller.get();
        assertFalse(device.whad.calibrating); // the services connect when the main looper runs
        assertNull(device.calibrationService.controller);
        // The lifecycle is stepped by hand instead of with setup(), so the state right after
        // create() can be checked first.
        controller.start().postCreate(null).resume().visible();
        idle();
        // The intent lists the sub, "Zed Echo", the TV and "kitchen Dot", yet the cards show the
        // TV first and the sub last, with the two others by name ignoring case. Plain string order
        // would put the capital Z before the lowercase k.
        assertEquals(asList("Fire TV", "kitchen Dot", "Zed Echo", "Echo Sub"), cards());
        assertTrue(device.whad.calibrating);
        // Both ends run in one process, so the binder the service holds is the very object the
        // activity exposes.
        assertSame(activity.getController(), device.calibrationService.controller.asBinder());
        assertTrue(recorded(MetricKey.CALIBRATION_UI_READY_ID));
    }

    @Test
    public void destroyBeforeTheServicesConnectUnbindsBoth() {
        // Destroyed straight after create(), before the looper has delivered either connection.
        Robolectric.buildActivity(CalibrationActivity.class, intent(DEVICES)).create().destroy();
        // No bound connections left means both bindings were undone even though neither connection
        // had arrived.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void malformedDevicesJsonFinishesAndReportsTheFailure() {
        // Each device object needs deviceType and deviceDisplayName; this one has only an id.
        start(intent("[{\"deviceId\":\"" + TV + "\"}]"));
        assertTrue(activity.isFinishing());
        assertTrue(recorded(MetricKey.CALIBRATION_DEVICES_PARSED_FAILURE_ID));
        // The started metric is absent and the service never gets a controller, so parsing fails
        // before either happens.
        assertFalse(recorded(MetricKey.CALIBRATION_ACTIVITY_STARTED_ID));
        assertNull(device.calibrationService.controller);
    }

    @Test
    public void progressShowsTheCalibratingIconOnTheCalibratingCard() throws Exception {
        CalibrationUiController c = start(intent(DEVICES));
        // As the assertions show, the flags mean calibrating and then calibrated. The second call
        // clears calibrating while setting calibrated.
        c.updateDeviceStates(CalibrationService.progress(ECHO, true, false));
        idle();
        assertEquals(asList("Fire TV", "Kitchen Echo device_calibrating_icon", "Echo Sub"), cards());
        assertTrue(state(ECHO).isCalibrating);
        c.updateDeviceStates(CalibrationService.progress(ECHO, false, true));
        idle();
        assertEquals(asList("Fire TV", "Kitchen Echo", "Echo Sub"), cards());
        assertTrue(state(ECHO).isCalibrated() && !state(ECHO).isCalibrating);
    }

    @Test
    public void errorsShowTheirRowsAndCardIconsAndContinueTellsTheService() throws Exception {
        CalibrationUiController c = start(intent(DEVICES));
        c.updateDeviceStates(CalibrationService.progress(SUB, true, false));
        // Only the echo has an error, yet the sub's calibrating icon from the line above is gone
        // from its card.
        c.sendCommand("SHOW_ERROR", errors(flags(ECHO, true, false, false)));
        idle();
        assertEquals(asList("Fire TV", "Kitchen Echo volume_low_icon", "Echo Sub"), cards()); // every device pauses
        // The second error bundle lists two devices. The title and the info rows reflect both of
        // them, while the placement row stays hidden.
        c.sendCommand("SHOW_ERROR", errors(flags(ECHO, true, false, false), flags(SUB, false, true, false)));
        idle();
        assertEquals("Check your speakers", text(R.id.aht3_calibration_title));
        assertTrue(shown(R.id.volume_low_info_container) && shown(R.id.mic_muted_info_container));
        assertFalse(shown(R.id.placement_improper_info_container));
        Bundle placement = flags(TV, false, false, true);
        // An updateDeviceStates bundle names the view it applies to. Tagged with SHOW_ERROR, it
        // adds the TV's placement flag while the earlier flags stay on their cards.
        placement.putString("fragmentOrViewId", "SHOW_ERROR");
        c.updateDeviceStates(placement);
        idle();
        assertTrue(shown(R.id.placement_improper_info_container));
        assertEquals(asList("Fire TV placement_improper_icon", "Kitchen Echo volume_low_icon", "Echo Sub mic_muted_icon"), cards());
        click(R.id.continue_button);
        // Only the click produced an event; the state updates before it sent the service nothing.
        assertEquals(asList(CONTINUE), device.calibrationService.events);
    }

    @Test
    public void thirdVolumeLowErrorRequestsTheFallbackConfigAfterThreeSeconds() throws Exception {
        // Continue is clicked after the first two errors only, so the service has two CONTINUE
        // events and the third error leaves no continue button.
        volumeLowThreeTimes(start(intent(DEVICES)));
        assertFalse(shown(R.id.continue_button));
        assertEquals(asList(CONTINUE, CONTINUE), device.calibrationService.events);
        // FALLBACK is sent only once the 3000 ms wait has passed. The 100 ms idles before it were
        // too short to reach it.
        idleFor(3000);
        assertEquals(asList(CONTINUE, CONTINUE, FALLBACK), device.calibrationService.events);
    }

    @Test
    public void thirdVolumeLowErrorOnEditWithAllDevicesKeepsThePreviousConfig() throws Exception {
        // Edit mode with existingClusterSize 3, the same count as the three devices in DEVICES.
        // Here the third error ends calibration on the troubleshooting QR screen instead of asking
        // for the fallback config.
        volumeLowThreeTimes(start(intent(DEVICES).putExtra("isEdit", true).putExtra("clusterId", "cluster-9")
                .putExtra("existingClusterSize", 3)));
        idleFor(3000);
        assertTrue(fragment() instanceof TroubleshootingQrFragment);
        assertEquals("Calibration failed", text(R.id.title));
        assertFalse(device.whad.calibrating);
        assertFalse(device.calibrationService.events.contains(FALLBACK));
    }

    @Test
    public void userUtteranceRequestShowsTheHintAndContinueTellsTheService() throws Exception {
        // The utterance request carries no bundle at all.
        start(intent(DEVICES)).sendCommand("REQUEST_USER_UTTERANCE", null);
        idle();
        View hint = activity.findViewById(R.id.user_utterance_info_container);
        assertTrue(hint.isShown());
        assertEquals("Say something so your speakers can hear you.",
                ((TextView) hint.findViewById(R.id.volume_low_error_message)).getText().toString());
        // The hint shows the volume-low icon on the TV card only.
        assertEquals(asList("Fire TV volume_low_icon", "Kitchen Echo", "Echo Sub"), cards());
        click(R.id.continue_button);
        assertEquals(asList("USER_UTTERANCE_CONTINUE_CLICKED"), device.calibrationService.events);
    }

    @Test
    public void softwareFailureFlagsDevicesAndShowsRetryAfterThreeSecondsThenFallsBack() throws Exception {
        start(intent(DEVICES));
        // The two ids after the colon are the devices reported as missing the capability.
        device.calibrationService.send(SW, "deviceId missing receiver capability: " + ECHO + ", " + SUB);
        idle();
        // Values follow the adapter order: TV, echo, sub. Only the two named ids are flagged.
        assertEquals(asList(false, true, true), notResponding());
        assertFalse(device.whad.calibrating);
        assertFalse(shown(R.id.retry_button));
        controller.pause().resume(); // the wait goes on while the screen is covered
        idleFor(3000);
        // The retry subtitle appears only after the 3000 ms wait, which the pause and resume above
        // did not cancel.
        assertEquals("Something went wrong. Try calibrating again.", text(R.id.aht3_calibration_subtitle));
        click(R.id.retry_button);
        // Retry binds both services again, which shows here as WHAD calibrating once more.
        assertTrue(device.whad.calibrating); // rebound to both services
        assertTrue(device.calibrationService.events.isEmpty());
        device.calibrationService.send(SW, "Cluster failed: the coordinator having no coordinator capability");
        idle();
        assertEquals(asList(false, true, false), notResponding());
        // This failure sends FALLBACK without the 3000 ms wait, and the sub is no longer flagged.
        assertEquals(asList(FALLBACK), device.calibrationService.events); // a failure after the retry falls back
    }

    @Test
    public void calibrationCompleteCreatesTheClusterThenShowsCompletionAndArcTips() throws Exception {
        start(intent(DEVICES));
        Thread binderThread = new Thread(() -> { // the service calls in on a binder thread
            try {
                // The join below waits for calibrateAll to return, so the assertions run after the
                // binder-thread call has finished.
                device.calibrationService.calibrateAll();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        binderThread.start();
        binderThread.join();
        // The cluster work is posted to the main looper, so nothing exists until it runs.
        assertTrue(device.whad.clusters.isEmpty()); // the cluster is created on the UI thread
        assertEquals("Calibrating your speakers", text(R.id.aht3_calibration_title));
        idle(); // WHAD reports the setup finished
        assertEquals("Living Room", device.whad.clusters.get(0).clusterName);
        // The TV gets the "none" channel and each speaker gets "adaptive".
        assertEquals(Map.of(TV, Set.of("none"), ECHO, Set.of("adaptive"), SUB, Set.of("adaptive")), device.whad.channelMapping);
        assertEquals("Calibration complete", text(R.id.aht3_calibration_title));
        assertTrue(shown(R.id.firetv_home_button));
        click(R.id.continue_button);
        // After completion, continue leads to the HDMI ARC tips screen.
        assertTrue(fragment() instanceof TroubleshootingFragment);
        assertEquals("Tips for HDMI ARC", text(R.id.title));
    }

    @Test
    public void calibrationCompleteOnEditRenamesTheExistingCluster() throws Exception {
        // Adds the cluster that edit mode will find by the intent's clusterId.
        device.whad.addCluster("cluster-9", "Old Room");
        start(intent(DEVICES).putExtra("isEdit", true).putExtra("clusterId", "cluster-9"));
        device.calibrationService.calibrateAll();
        idle();
        // Still one cluster, now with the intent's name, so edit renames the existing cluster
        // instead of adding one.
        assertEquals(1, device.whad.clusters.size());
        assertEquals("cluster-9 Living Room", device.whad.clusters.get(0).clusterId + " " + device.whad.clusters.get(0).clusterName);
        assertEquals("Calibration complete", text(R.id.aht3_calibration_title));
    }

    @Test
    public void noClusterReportWithinFifteenSecondsGivesTheTimeoutState() throws Exception {
        start(intent(DEVICES));
        // With no soft AP listeners, WHAD never reports that setup finished, so only the 15000 ms
        // timeout can move the screen on.
        device.whad.softApListeners.clear();
        device.calibrationService.calibrateAll();
        idleFor(15000);
        assertEquals("CLUSTER_CREATION_TIMEOUT", ((CalibrationProgressFragment) fragment()).currentViewType);
    }

    @Test
    public void fallbackStatusSetsMonoModeAndShowsFallbackComplete() throws Exception {
        start(intent(DEVICES));
        device.calibrationService.send("SHOW_FALLBACK_STATUS", "1");
        // Mono mode and the cluster are set before any idle(), so the fallback status is handled
        // on the calling thread. Only the view change waits for the looper.
        assertTrue(device.whad.monoMode);
        assertEquals(1, device.whad.clusters.size());
        idle();
        assertEquals("Your home theater is ready", text(R.id.aht3_calibration_title));
        assertEquals("Your speakers will play in mono.", text(R.id.info_message));
        assertTrue(shown(R.id.aht_settings_button) && shown(R.id.firetv_home_button));
    }

    @Test
    public void watchPreviewStartsThePreviewAndFinishes() {
        start(intent(DEVICES));
        activity.findViewById(R.id.watch_preview_button).performClick(); // no view state ever shows this button, so it is clicked directly
        // The next started intent is the preview launch that the click queued.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("aht3_show_preview", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fireTvHomeGoesHomeAndFinishes() throws Exception {
        start(intent(DEVICES));
        device.calibrationService.calibrateAll();
        idle();
        click(R.id.firetv_home_button);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ahtSettingsOpensTheSettingsAppAndFinishes() throws Exception {
        start(intent(DEVICES));
        device.calibrationService.send("SHOW_FALLBACK_STATUS", "1");
        idle();
        // Registers the settings activity so the click's intent resolves to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(SETTINGS);
        click(R.id.aht_settings_button);
        assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopClearsTheCandidateClusterAndCalibrationStatusAndTellsTheService() {
        start(intent(DEVICES));
        controller.pause().stop();
        // Stopping resets the candidate cluster to an empty id list and the UNKNOWN type, clears
        // calibrating and marks the service finished.
        assertEquals(List.of(), device.whad.candidateDeviceIds);
        assertEquals(HomeTheaterType.UNKNOWN, device.whad.candidateType);
        assertFalse(device.whad.calibrating);
        assertTrue(device.calibrationService.finished);
    }

    /**
     * Builds one device object with the three fields the activity parses.
     */
    private static String json(String id, String type, String name) {
        return "{\"deviceId\":\"" + id + "\",\"deviceType\":\"" + type + "\",\"deviceDisplayName\":\"" + name + "\"}";
    }

    /**
     * The "Living Room" clusterName here is the name the created or renamed cluster ends up with
     * in the tests above.
     */
    private static Intent intent(String devices) {
        return new Intent().setClassName("com.amazon.avls.experience", CalibrationActivity.class.getName())
                .putExtra("devices", devices).putExtra("clusterName", "Living Room").putExtra("sessionId", "session-1");
    }

    /** Starts the activity, lets both services connect and returns the controller the calibration service holds. */
    private CalibrationUiController start(Intent intent) {
        // setup() runs create through visible. The idle() after it delivers the two service
        // connections.
        controller = Robolectric.buildActivity(CalibrationActivity.class, intent).setup();
        activity = controller.get();
        idle();
        // Null when the activity finished before handing over, as in the malformed-JSON case.
        return device.calibrationService.controller;
    }

    private void volumeLowThreeTimes(CalibrationUiController c) throws Exception {
        for (int i = 0; i < 3; i++) {
            c.sendCommand("SHOW_ERROR", errors(flags(ECHO, true, false, false)));
            idle();
            // The third error is left on screen so the caller can check what it shows.
            if (i < 2) {
                click(R.id.continue_button);
            }
        }
    }

    /**
     * One device's error flags, under the key names the activity reads from each entry of the
     * errors list.
     */
    private static Bundle flags(String id, boolean volumeLow, boolean micMuted, boolean placementImproper) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", id);
        bundle.putBoolean("volumeLow", volumeLow);
        bundle.putBoolean("micMuted", micMuted);
        bundle.putBoolean("placementImproper", placementImproper);
        return bundle;
    }

    private static Bundle errors(Bundle... devices) {
        Bundle bundle = new Bundle();
        // The list goes into the bundle as a parcelable ArrayList of Bundles under "devices".
        bundle.putParcelableArrayList("devices", new ArrayList<>(asList(devices)));
        return bundle;
    }

    private static void idle() {
        // 100 ms runs work that is posted right away but stays below the 3000 ms waits, so idle()
        // alone never fires them.
        idleFor(100);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private DeviceState state(String id) {
        // get() throws if the id is not in the adapter, which fails the test.
        return ((CalibrationProgressFragment) fragment()).deviceAdapter.devices.stream()
                .filter(d -> d.deviceId.equals(id)).findFirst().get();
    }

    private List<Boolean> notResponding() {
        return ((CalibrationProgressFragment) fragment()).deviceAdapter.devices.stream()
                .map(d -> d.deviceNotResponding).collect(Collectors.toList());
    }

    /** Each card as the user sees it: its name, then the names of its shown icons. */
    private List<String> cards() {
        RecyclerView list = activity.findViewById(R.id.devices_recycler_view);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Throws if the position has no laid-out view holder.
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder text = new StringBuilder(((TextView) card.findViewById(R.id.device_name)).getText());
            for (int icon : ICONS) {
                if (card.findViewById(icon).isShown()) {
                    // With the icon name appended, an echo card with low volume reads "Kitchen
                    // Echo volume_low_icon".
                    text.append(' ').append(card.getResources().getResourceEntryName(icon));
                }
            }
            cards.add(text.toString());
        }
        return cards;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private void click(int id) {
        // Checking visibility first makes a hidden button fail the test with its entry name,
        // rather than being clicked while hidden.
        assertTrue(activity.getResources().getResourceEntryName(id) + " not shown", shown(id));
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the caller asserts.
        idle();
    }

    private static boolean recorded(MetricKey id) {
        // An event matches when its schema equals the key's value.
        return AmazonMinerva.RECORDED.stream().anyMatch(e -> e.schema.equals(id.value));
    }
}
