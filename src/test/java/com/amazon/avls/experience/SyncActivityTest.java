/*
 * Drives SyncActivity under Robolectric against the simulated device. Slider presses go through a
 * 500 ms debounce on a background handler thread and land in one of two places: the speaker audio
 * parameter and its preference, or WHAD's delay when home theater mode is on. The tests advance
 * the main looper's simulated clock and idle the background loopers by hand, so each press is
 * followed by the exact waits the debounce needs. Other tests check that the video's buffer
 * monitor thread ends on stop, and that no delay is sent before the WHAS permission is granted.
 */
package com.amazon.avls.experience;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceAudioManager.class)
public class SyncActivityTest {
    private FireTvDevice device;
    private ActivityController<SyncActivity> controller;

    @Before
    public void setUp() {
        device = new FireTvDevice();
    }

    private SyncActivity start() {
        // setup() runs the lifecycle from create through visible; the idle afterwards delivers the
        // WHAD service connection.
        controller = Robolectric.buildActivity(SyncActivity.class).setup();
        shadowOf(getMainLooper()).idle(); // WHAD connects
        return controller.get();
    }

    /** Presses DPAD right, then lets the 500 ms debounce run out on the fragment's handler thread. */
    private static void pressRightAndWait(SyncActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The wait is split at 499 ms and 1 ms, idling the background loopers after each. Anything
        // queued there before the debounce ends has run, and the send posted at the 500 ms mark
        // runs last.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
        idleBackground();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        idleBackground();
    }

    private static void idleBackground() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void speakerDelayGoesToAudioParametersAndPreference() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("speaker_delay", 0).edit().putInt("hal_param_speaker_delay_time_ms", 120).commit();
        SyncActivity activity = start();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The stored 120 ms shows as progress 12, and 140 ms shows as 14 below, so this speaker
        // range starts at 0 and steps 10 ms.
        assertEquals(12, seekBar.getProgress());
        assertEquals(50, seekBar.getMax());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 400 ms is inside the debounce, so the preference still holds the old 120.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        idleBackground();
        assertEquals(120, context.getSharedPreferences("speaker_delay", 0).getInt("hal_param_speaker_delay_time_ms", 0));
        pressRightAndWait(activity); // the debounce sends only the last change
        // Two presses from 12 give 14, which becomes 140 ms in both the audio parameter and the
        // preference.
        assertEquals(14, seekBar.getProgress());
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assertEquals("140", shadowOf(audioManager).getParameter("hal_param_speaker_delay_time_ms"));
        assertEquals(140, context.getSharedPreferences("speaker_delay", 0).getInt("hal_param_speaker_delay_time_ms", 0));
        // The speaker path leaves WHAD's delay at 0.
        assertEquals(0.0, device.whad.delay, 0);

        controller.recreate(); // the slider's saved progress comes back before the fragment resumes
        shadowOf(getMainLooper()).idle();
        assertEquals(14, ((SeekBar) controller.get().findViewById(R.id.seekBar)).getProgress());

        // WHAD goes away: the slider falls back to the speaker range and sends nothing
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        idleBackground();
        assertEquals(140, context.getSharedPreferences("speaker_delay", 0).getInt("hal_param_speaker_delay_time_ms", 0));
    }

    @Test
    public void avlsDelayGoesToWhadWithinItsRange() {
        device.whad.homeTheaterModeEnabled = true;
        device.whad.delay = 50; // range -200..300 ms over 50 steps of 10 ms
        SyncActivity activity = start();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(device.whad.range.maxProgress, seekBar.getMax());
        // Progress 25 is (50 - (-200)) / 10; one press right gives 26, which is -200 + 260 = 60
        // ms.
        assertEquals(25, seekBar.getProgress());
        // The surface view for the video exists on this path.
        assertNotNull(activity.findViewById(R.id.surfaceView));

        pressRightAndWait(activity);
        assertEquals(60.0, device.whad.delay, 0);
    }

    @Test
    public void stoppingReleasesThePlayerAndEndsItsBufferMonitor() throws Exception {
        // Monitors already alive from other tests are recorded so that only this activity's
        // monitor is counted.
        Set<Thread> before = bufferMonitors();
        start();
        Set<Thread> started = bufferMonitors();
        // The video loads on real threads outside the loopers, so this polls in real time, at most
        // 100 times 20 ms, idling the main looper each round to deliver callbacks.
        for (int i = 0; i < 100 && started.size() == before.size(); i++) { // the video starts loading
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            started = bufferMonitors();
        }
        started.removeAll(before);
        assertEquals(1, started.size());
        controller.pause().stop();
        shadowOf(getMainLooper()).idle();
        // The check runs right after stop and one idle, so the monitor thread must already have
        // ended by then.
        assertFalse(started.iterator().next().isAlive());
    }

    private static Set<Thread> bufferMonitors() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("BufferMonitor") && thread.isAlive()).collect(Collectors.toSet());
    }

    @Test
    public void delayWaitsForThePermission() {
        Context context = RuntimeEnvironment.getApplication();
        // Undoes the grant that FireTvDevice makes, so the activity has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("com.amazon.whas.API_COMMUNICATION");
        SyncActivity activity = start();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        pressRightAndWait(activity);
        // No audio parameter is written while the permission is missing.
        assertNull(shadowOf(audioManager).getParameter("hal_param_speaker_delay_time_ms"));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {"com.amazon.whas.API_COMMUNICATION"}, request.requestedPermissions);
        // Answers the activity's own request with a grant, as the system would after the user
        // accepts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        pressRightAndWait(activity);
        assertEquals("20", shadowOf(audioManager).getParameter("hal_param_speaker_delay_time_ms"));
    }
}
