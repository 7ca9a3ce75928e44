/*
 * Runs as a JUnit test so that the Robolectric runner supplies the Android framework. main hands
 * its arguments over through the launcher.args system property, since a test method takes none.
 * launch reads the screen name and the actions, configures the simulated WHAD, and builds the
 * activity with a matching intent. It then alternates perform, settle and render for each action.
 * settle must follow each step because service connections, debounces and background work run only
 * when the loopers are advanced.
 */
package com.amazon.avls.experience;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.avls.experience.calibration.CalibrationActivity;
import com.amazon.ftvcalibrationservice.calibration.CalibrationService;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts one screen of the app under Robolectric as the Fire TV would, prints what it shows,
 * then plays the user's key presses and button clicks, printing the screen after each.
 * Not a test: `mvn -q test-compile exec:exec -Dscreen="SCREEN ACTION..."` runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceAudioManager.class)
public class Launcher {
    /**
     * Devices given to the calibration screen as its "devices" extra, unless the first action is a
     * JSON list of its own.
     */
    private static final String DEFAULT_DEVICES = "[{\"deviceId\":\"amzn1.alexa.wha.local-firetv\","
            + "\"deviceType\":\"AZDQ9AW1RNF81\",\"deviceDisplayName\":\"Fire TV\"},"
            + "{\"deviceId\":\"amzn1.alexa.wha.echo-1\",\"deviceType\":\"A3RMGO6LYLH7YN\",\"deviceDisplayName\":\"Kitchen Echo\"},"
            + "{\"deviceId\":\"amzn1.alexa.wha.sub-1\",\"deviceType\":\"A3SSG6GR8UU7SN\",\"deviceDisplayName\":\"Echo Sub\"}]";

    public static void main(String[] args) {
        System.setProperty("launcher.args", String.join(" ", args));
        // The exit status is 0 only when the run passed; failure traces are printed first so the
        // cause shows in the console.
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Trimming first and splitting on runs of spaces keeps stray spaces from making empty
        // actions: " sync  speaker  dpad_right" gives screen sync with actions speaker and
        // dpad_right. With no arguments, main sets an empty value rather than leaving the property
        // unset, so the screen name is empty and is rejected below instead of defaulting to
        // welcome.
        List<String> args = Arrays.asList(System.getProperty("launcher.args", "welcome").trim().split(" +"));
        String screen = args.get(0);
        List<String> actions = args.subList(1, args.size());
        FireTvDevice device = new FireTvDevice();
        // WHAD state is set before the activity exists, so its first connection already sees one
        // cluster and every feature flag on.
        device.whad.addCluster("cluster-1", "Living Room");
        device.whad.homeTheaterSettingsShown = true;
        device.whad.arcSupported = true;
        device.whad.homeTheaterModeEnabled = true;
        device.whad.softApSupported = true;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        Class<? extends Activity> type = WelcomeActivity.class;
        if (screen.equals("preview")) {
            intent.putExtra("aht3_show_preview", true);
        } else if (screen.equals("sync")) {
            type = SyncActivity.class;
            if (!actions.isEmpty() && actions.get(0).equals("speaker")) { // a home theater that doesn't sync
                device.whad.homeTheaterModeEnabled = false;
                // The speaker token is consumed so that it is not later played as an action.
                actions = actions.subList(1, actions.size());
            }
        } else if (screen.equals("calibration")) {
            type = CalibrationActivity.class;
            String devices = DEFAULT_DEVICES;
            if (!actions.isEmpty() && actions.get(0).startsWith("[")) {
                // Arguments are split on spaces, so spaces inside the JSON are typed as
                // underscores; every underscore becomes a space, including any inside ids.
                devices = actions.get(0).replace('_', ' ');
                actions = actions.subList(1, actions.size());
            }
            intent.putExtra("devices", devices).putExtra("clusterName", "Living Room")
                    .putExtra("sessionId", "launcher-session");
        } else if (!screen.equals("welcome")) {
            throw new IllegalArgumentException("screen: welcome, preview, sync or calibration");
        }
        intent.setClassName("com.amazon.avls.experience", type.getName());
        // Settling between create and the rest of the lifecycle lets the WHAD connection arrive
        // before the screen starts, as the tests do with their idle after create.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        settle();
        controller.start().postCreate(null).resume().visible();
        settle();
        Activity activity = controller.get();
        System.out.println("== " + screen);
        System.out.println(render(activity, device));
        for (String action : actions) {
            System.out.println("== " + action);
            perform(controller, device, action);
            settle();
            System.out.println(activity.isFinishing() ? "(screen closed)" : render(activity, device));
            // getNextStartedActivity takes each started intent off Robolectric's queue, so the
            // next action reports only what it started itself.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("(started " + started + " " + started.getExtras() + ")");
            }
        }
    }

    private static void perform(ActivityController<? extends Activity> controller, FireTvDevice device, String action) throws Exception {
        Activity activity = controller.get();
        // Key names are tried first: "dpad_right" becomes KEYCODE_DPAD_RIGHT and is sent as a down
        // and then an up event. An action that matches a key name therefore can never click a
        // button with that label.
        int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + action.toUpperCase());
        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        } else if (action.equals("calibrate")) {
            device.calibrationService.calibrateAll();
        } else if (action.startsWith("progress:")) {
            // The nine characters of "progress:" are dropped, and the rest is passed as the first
            // argument to CalibrationService.progress.
            device.calibrationService.controller.updateDeviceStates(CalibrationService.progress(action.substring(9), true, false));
        } else if (action.startsWith("SHOW_") || action.startsWith("REQUEST_")) {
            // Splits at the first colon only: "SHOW_X:two_words" sends command SHOW_X with the
            // argument "two words". With no colon, the argument is null.
            String[] command = action.split(":", 2);
            device.calibrationService.send(command[0], command.length > 1 ? command[1].replace('_', ' ') : null);
        } else if (action.startsWith("soft_ap_")) {
            // soft_ap_on enables soft AP; any other action with this prefix disables it.
            device.whad.setSoftApEnabled(action.equals("soft_ap_on"));
        } else if (action.equals("pause")) { // something covers the screen for a moment
            controller.pause().resume();
        } else if (action.equals("wait")) {
            // Only the main looper's clock moves here; the settle that follows runs the background
            // loopers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } else {
            // Anything else is taken as a button label, with underscores standing for spaces and
            // case ignored by find.
            View button = find(activity.getWindow().getDecorView(), action.replace('_', ' '));
            if (button == null) {
                System.out.println("(no button " + action + ")");
            } else {
                button.performClick();
            }
        }
    }

    /**
     * Depth-first search that returns the first shown Button whose text equals the label, ignoring
     * case. Hidden buttons are passed over, and each ViewGroup's children are searched in order.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper and the background ones for a little simulated time. */
    private static void settle() {
        // Runs two rounds: each drains the background loopers and then moves the main clock 600
        // ms, so work that either side posts for the other is picked up. One call advances 1.2 s
        // of simulated time in all.
        for (int i = 0; i < 2; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private static String render(Activity activity, FireTvDevice device) {
        StringBuilder out = new StringBuilder();
        render(activity.getWindow().getDecorView(), out);
        // The player line appears only on welcome-type screens that still hold a player.
        if (activity instanceof WelcomeActivityBase && ((WelcomeActivityBase) activity).player != null) {
            out.append("(video ").append(((WelcomeActivityBase) activity).player.getPlayWhenReady() ? "playing" : "paused")
                    .append(")\n");
        }
        if (!device.calibrationService.events.isEmpty()) {
            out.append("(calibration service got ").append(device.calibrationService.events).append(")\n");
        }
        if (activity instanceof SyncActivity) {
            // Shows side by side the delay WHAD holds, the audio parameter last set, and the
            // stored preference, which reads 0 when it was never saved.
            out.append("(WHAD delay ").append(device.whad.delay).append(" ms, speaker delay ")
                    .append(shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                            .getParameter("hal_param_speaker_delay_time_ms"))
                    .append(" ms, preference ").append(activity.getSharedPreferences("speaker_delay", 0)
                            .getInt("hal_param_speaker_delay_time_ms", 0)).append(" ms)\n");
        }
        // Trimming drops the newline after the last line.
        return out.toString().trim();
    }

    private static void render(View view, StringBuilder out) {
        // A hidden view and everything under it are left out.
        if (!view.isShown()) {
            return;
        }
        // A child of a RecyclerView prints as one card line: its name plus the entry names of its
        // shown status icons, as in "card: <name> (volume_low_icon)". Its subtree is not walked.
        if (view.getParent() instanceof RecyclerView) {
            out.append("card: ").append(((TextView) view.findViewById(R.id.device_name)).getText());
            for (int id : new int[] {R.id.device_calibrating_icon, R.id.volume_low_icon, R.id.mic_muted_icon,
                    R.id.placement_improper_icon}) {
                if (view.findViewById(id).isShown()) {
                    out.append(" (").append(view.getResources().getResourceEntryName(id)).append(')');
                }
            }
            out.append('\n');
            return;
        }
        // The SeekBar, Button and text checks come before the ViewGroup one. Button is tested
        // before TextView because a Button is also a TextView, and an empty TextView prints
        // nothing.
        if (view instanceof SeekBar) {
            out.append("slider ").append(((SeekBar) view).getProgress()).append('/').append(((SeekBar) view).getMax()).append('\n');
        } else if (view instanceof Button) {
            out.append("[ ").append(((Button) view).getText()).append(" ]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                render(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
