/*
 * Walks WelcomeActivity's flows under Robolectric with the simulated WHAD. It covers the
 * onboarding titles and buttons, and the soft AP wait screen when soft AP comes on, is already on,
 * or reports off. It also covers the video preview with its skip section, keys and buffer monitor.
 * Each step clicks or presses and then idles the main looper, and the outcome is read from the
 * title text or from the home intent the activity starts as it finishes.
 */
package com.amazon.avls.experience;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.amazon.avls.experience.player.PlayerEventLogger;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private FireTvDevice device;
    private ActivityController<WelcomeActivity> controller;

    @Before
    public void setUp() {
        device = new FireTvDevice();
    }

    private WelcomeActivity start(Intent intent) {
        controller = Robolectric.buildActivity(WelcomeActivity.class, intent).create();
        shadowOf(getMainLooper()).idle(); // WHAD connects
        // Starting only after that idle means the first resume already sees the service's state.
        return controller.start().resume().visible().get();
    }

    private static String title(WelcomeActivity activity) {
        return activity.getTitleView().getText().toString();
    }

    private static void click(WelcomeActivity activity, int textId) {
        String text = activity.getString(textId);
        // Takes button1 when its label matches and otherwise button2, then asserts visibility and
        // label, so a missing or hidden button fails the test instead of clicking the wrong one.
        Button button = activity.getButton1().getText().toString().equals(text) ? activity.getButton1() : activity.getButton2();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(text, button.getText().toString());
        button.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertWentHome(WelcomeActivity activity) {
        assertTrue(activity.isFinishing());
        // getNextStartedActivity returns null when nothing was started, so that case fails here
        // with an exception rather than an assertion.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void onboardingNamesTheClusterAndWaitsForSoftAp() throws Exception {
        device.whad.addCluster("cluster-1", "Den");
        device.whad.softApSupported = true;
        WelcomeActivity activity = start(new Intent());
        // The cluster added above names the title.
        assertEquals("Set up Den", title(activity));

        click(activity, R.string.Next);
        controller.pause().resume(); // the flow goes on where the user left it
        assertEquals(activity.getString(R.string.home_theater_setting_volume_control_title), title(activity));
        click(activity, R.string.Next);
        assertEquals(activity.getString(R.string.home_theater_settings_title), title(activity));
        click(activity, R.string.Next);
        // Soft AP is not yet on, so the flow waits with the progress bar showing.
        assertEquals(activity.getString(R.string.soft_ap_wait_title), title(activity));
        assertEquals(View.VISIBLE, activity.getProgressBar().getVisibility());

        // Reporting soft AP on ends the wait; with no ARC flag set in this test, the flow goes
        // home.
        device.whad.setSoftApEnabled(true);
        shadowOf(getMainLooper()).idle();
        assertWentHome(activity);
    }

    @Test
    public void softApOutcomes() throws Exception {
        device.whad.softApSupported = true;
        device.whad.homeTheaterSettingsShown = true;
        device.whad.arcSupported = true;
        WelcomeActivity activity = start(new Intent());
        // Without a cluster, the default title shows.
        assertEquals(activity.getString(R.string.home_theater_setup_title_default), title(activity));
        click(activity, R.string.Next);
        assertEquals(activity.getString(R.string.home_theater_settings_title), title(activity));
        click(activity, R.string.Next);
        device.whad.setSoftApEnabled(true);
        shadowOf(getMainLooper()).idle();
        // With ARC supported, soft AP coming on during the wait leads to the ARC setup screen.
        assertEquals(activity.getString(R.string.arc_setup_title), title(activity));

        // A new activity against the same device, where soft AP is still on from before.
        WelcomeActivity second = start(new Intent());
        click(second, R.string.Next);
        click(second, R.string.Next); // soft AP now enabled: no wait
        assertEquals(activity.getString(R.string.arc_setup_title), title(second));

        // The field is set directly so that the third activity connects with soft AP off and waits
        // again.
        device.whad.softApEnabled = false;
        WelcomeActivity third = start(new Intent());
        click(third, R.string.Next);
        click(third, R.string.Next);
        // Reporting soft AP off during the wait shows the timeout screen.
        device.whad.setSoftApEnabled(false);
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.soft_ap_timeout_title), title(third));
        String rotating = third.getRotatingBodyView().getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10)); // the wait's rotating text stopped with it
        assertEquals(rotating, third.getRotatingBodyView().getText().toString());
        // Okay on the timeout screen goes home.
        click(third, R.string.Okay);
        assertWentHome(third);
    }

    @Test
    public void previewPlaysAnswersKeysAndSkips() throws Exception {
        WelcomeActivity activity = start(new Intent().putExtra("aht3_show_preview", true));
        // The preview extra loads the preview video and starts playing at once, with the skip
        // section showing.
        assertEquals(Uri.parse("https://videos.example/Aht3DolbyAtmos.mp4"),
                activity.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.skipSection.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six simulated seconds later, the skip section is INVISIBLE rather than GONE, so it still
        // takes its space.
        assertEquals(View.INVISIBLE, activity.skipSection.getVisibility());

        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Play/pause brings the skip section back and pauses playback.
        assertEquals(View.VISIBLE, activity.skipSection.getVisibility());
        assertFalse(activity.player.getPlayWhenReady());

        activity.player.stop(); // idle: DPAD left restarts from the beginning
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.player.getPlayWhenReady());

        // A separate logger on the same player: loading true starts its buffer monitor, and
        // loading false must return within half a second.
        PlayerEventLogger logger = new PlayerEventLogger(activity.player);
        logger.onIsLoadingChanged(null, true);
        Thread.sleep(100); // the buffer monitor sleeps between its reports
        long stopping = System.nanoTime();
        logger.onIsLoadingChanged(null, false);
        assertTrue(System.nanoTime() - stopping < 500_000_000L); // the main thread does not wait out its sleep

        activity.skipSection.performClick();
        // Skip releases the player and clears the field before going home.
        assertNull(activity.player);
        assertWentHome(activity);
    }

    /**
     * Sends a down and an up event, then idles so that handlers posted by the key run.
     */
    private static void press(WelcomeActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(getMainLooper()).idle();
    }
}
