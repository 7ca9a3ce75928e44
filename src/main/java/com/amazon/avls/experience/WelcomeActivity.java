/*
 * Drives a setup walkthrough through a map from WelcomeState to screen handlers, filled in
 * onCreate and partly rebuilt once the WHAD service connects, and moves between screens with
 * moveToState. A WhadServiceManager supplies the home theater cluster and the soft AP and ARC
 * flags through its connection callback. Soft AP changes arrive through a listener that can
 * advance past or end the wait screen. Each screen's buttons call small methods that pick the next
 * state, ending at ARC setup or by going home. In the preview video state, key presses reveal a
 * skip control that hides itself after five seconds and can stop playback.
 */
package com.amazon.avls.experience;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.avls.experience.metrics.MetricKey;
import com.amazon.avls.experience.metrics.MetricsReporter;
import com.amazon.avls.experience.util.LogUtils;
import com.amazon.cluster.ClusterInfo;
import com.amazon.whad.api.ServiceCallbacks;
import com.amazon.cluster.SoftApSetupListener;

import java.security.InvalidParameterException;
import java.util.HashMap;

public class WelcomeActivity extends WelcomeActivityBase {

  private static final String TAG = LogUtils.tagFor(WelcomeActivity.class);

  private WhadServiceManager homeAudioManager;
  private boolean softApEnabled = false;
  private boolean softApStatusReceived = false;
  private boolean softApSupported = false;
  private boolean homeTheaterSettingsShown = false;
  private boolean arcSupported = false;
  private boolean inAdaptiveHtExperience = false;
  private ClusterInfo homeTheaterCluster = null;
  private final Handler handler = new Handler();

  private final ServiceCallbacks.Listener connectionListener =
      new ServiceCallbacks.Listener() {
        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected() {
          Log.d(TAG, "whad connected");

          // homeTheaterCluster must be set before populateStates, because the titles it builds
          // read the cluster name; before the first connection those screens use the default
          // strings.
          homeTheaterCluster = homeAudioManager.homeTheaterCluster;

          populateStates();

          softApSupported = homeAudioManager.softApSupported;
          homeTheaterSettingsShown = homeAudioManager.homeTheaterSettingsShown;
          softApEnabled = homeAudioManager.softApEnabled;
          arcSupported = homeAudioManager.arcSupported;
        }
      };

  /**
   * Kept in a field so showControls can remove the pending hide before posting a new one.
   */
  private Runnable hideControlsRunnable = () -> hideControls();
  private Context context;

  private SoftApSetupListener softApListener =
      new SoftApSetupListener.Stub() {
        @Override
        public void onSoftApSetupChanged(boolean enabled) {
          // Every change is recorded, but only the wait screen reacts: enabled advances, disabled
          // moves to the timeout screen on the UI thread.
          Log.i(TAG, "SoftAP Status Changed to " + enabled + ", mCurrentState = " + state);
          softApEnabled = enabled;
          softApStatusReceived = true;
          if (state == WelcomeState.SOFT_AP_WAIT) {
            if (enabled) {
              showNextScreen();
            } else {
              runOnUiThread(() -> onSoftApTimeout());
            }
          }
        }

        private void onSoftApTimeout() {
          moveToState(WelcomeState.SOFT_AP_TIMEOUT);
        }
      };

  private boolean isDcSettingsShown() {
    int showDcSettings;
    try {
      showDcSettings =
          Settings.Global.getInt(
              getApplicationContext().getContentResolver(), "show_dc_settings", 0);
    } catch (Exception e) {
      Log.i(TAG, "Could not read show_dc_settings system value.");
      showDcSettings = 0;
    }
    // Only a stored value of exactly 1 counts as shown; a missing setting defaults to 0, and a
    // failed read is also treated as 0.
    return showDcSettings == 1;
  }

  private String getHomeTheaterTitle() {
    // With no cluster the default body is used; otherwise the cluster name fills the format
    // string's placeholder.
    if (homeTheaterCluster == null) {
      Log.i(TAG, "Home Theater Cluster set to null, returning default title");
      return getResources().getString(R.string.home_theater_setup_body_default);
    }

    return String.format(
        getResources().getString(R.string.home_theater_setup_body),
        homeTheaterCluster.clusterName);
  }

  /**
   * Returns true only when the skip section was invisible and has just been shown, which
   * dispatchKeyEvent uses to decide whether to consume a key. Each call refocuses the section and
   * restarts the 5000 ms hide timer; removing the pending runnable first makes repeated presses
   * extend the timer rather than stack hides.
   */
  private boolean showControls() {
    boolean ret = false;
    if (skipSection != null) {
      if (skipSection.getVisibility() == View.INVISIBLE) {
        skipSection.setVisibility(View.VISIBLE);
        ret = true;
      }
      skipSection.requestFocus();
      skipSection.setOnClickListener(view -> onControlsClicked(view));
      handler.removeCallbacks(hideControlsRunnable);
      handler.postDelayed(hideControlsRunnable, 5000);
    }
    return ret;
  }

  private void stopPreviewPlayback() {
    // Outside the preview state this does nothing. After the player is released, the flow goes to
    // ARC setup only when ARC is supported and the preview was not opened through the adaptive
    // intent extra; otherwise it leaves setup on the UI thread.
    if (isPreviewVideoState()) {
      releasePlayer();
      Log.d(
          TAG, "stopPreviewPlayback: mIsArcSupported = " + arcSupported + ", isInAdaptiveHTExperience = " + inAdaptiveHtExperience);
      if (arcSupported && !inAdaptiveHtExperience) {
        moveToState(WelcomeState.ARC_SETUP);
      } else {
        runOnUiThread(() -> exitSetup());
      }
    }
  }

  private void exitSetup() {
    goHome();
  }

  private void hideControls() {
    if (skipSection != null) {
      skipSection.setVisibility(View.INVISIBLE);
      skipSection.setOnClickListener(null);
    }
  }

  private void onControlsClicked(View view) {
    stopPreviewPlayback();
  }

  private void showPreviewVideo() {
    moveToState(WelcomeState.SHOW_PREVIEW_VIDEO);
  }

  private void onHtCreatedOkay() {
    if (arcSupported) {
      moveToState(WelcomeState.ARC_SETUP);
    } else {
      goHome();
    }
  }

  private void goToHtSettingsOrRemote() {
    moveToState(
        homeTheaterSettingsShown
            ? WelcomeState.HT_SETTINGS
            : WelcomeState.REMOTE_UPDATED);
  }

  private void replayPreview() {
    stopPreviewPlayback();
  }

  private void onArcSetupButton() {
    goHome();
  }

  private void onSoftApTimeoutOkay() {
    goHome();
  }

  private void onHtSettingsNext() {
    // Waits for soft AP only when it is supported and not yet enabled. If a status callback has
    // already arrived in that case, it reported disabled, so the timeout screen shows at once;
    // otherwise the wait screen shows and the soft AP listener moves on later. Example: supported,
    // disabled, no callback yet goes to SOFT_AP_WAIT, and a later callback with true calls
    // showNextScreen.
    if (!softApEnabled && softApSupported) {
      moveToState(
          softApStatusReceived && !softApEnabled
              ? WelcomeState.SOFT_AP_TIMEOUT
              : WelcomeState.SOFT_AP_WAIT);
    } else {
      showNextScreen();
    }
  }

  private void onVolumeControlNext() {
    moveToState(WelcomeState.HT_SETTINGS);
  }

  private void onRemoteUpdatedNext() {
    moveToState(WelcomeState.HT_SETTINGS);
  }

  private void goToArcSetup() {
    moveToState(WelcomeState.ARC_SETUP);
  }

  private String getTitle(int titleId, int fallbackTitleId) {
    if (homeTheaterCluster == null) {
      Log.i(TAG, "Home Theater Cluster set to null, returning default title");
      return getResources().getString(fallbackTitleId);
    }
    return String.format(getResources().getString(titleId), homeTheaterCluster.clusterName);
  }

  private void moveToState(WelcomeState nextState) {
    Log.d(TAG, "Moving to state: " + nextState);
    WelcomeStateHandler handler = stateHandlers.get(nextState);

    // Throws InvalidParameterException when the map has no handler for the state, for instance
    // when onCreate could not fill it.
    if (handler == null) {
      String err = "Invalid nextState parameter: " + nextState.toString();
      Log.e(TAG, err);
      throw new InvalidParameterException(err);
    }

    // state changes only in the callback the handler runs when its transition finishes, so during
    // a transition state still names the previous screen.
    handler.apply(
        WelcomeActivity.this, /* onTransitionFinished= */ () -> setCurrentState(nextState));
  }

  private void setCurrentState(WelcomeState nextState) {
    state = nextState;

    // Show the controls on top when the preview video state becomes current.
    if (getCurrentHandler() instanceof PreviewVideoState) {
      showControls();
    }
  }

  private void showNextScreen() {
    // ARC support decides whether the flow continues to ARC setup or returns home.
    if (arcSupported) {
      runOnUiThread(() -> goToArcSetup());
    } else {
      goHome();
    }
  }

  /** Re-populates the activity state to reflect current settings. */
  private void populateStates() {
    // Only the two screens whose titles include the cluster name are built here, so this can run
    // again after connection without replacing the others.
    WelcomeContentState.Builder setupBuilder = new WelcomeContentState.Builder();
    setupBuilder.titleText =
        getTitle(
            R.string.home_theater_setup_title,
            R.string.home_theater_setup_title_default);
    setupBuilder.bodyText = getHomeTheaterTitle();
    stateHandlers.put(
        WelcomeState.HTT_SETUP,
        setupBuilder.setButton1(R.string.Next, () -> goToHtSettingsOrRemote()).build());

    WelcomeContentState.Builder createdBuilder = new WelcomeContentState.Builder();
    createdBuilder.titleText =
        getTitle(
            R.string.home_theater_created_title,
            R.string.home_theater_created_title_default);
    createdBuilder.bodyResId = R.string.home_theater_created_body;
    stateHandlers.put(
        WelcomeState.HTT_CREATED,
        createdBuilder
            .setButton2(() -> onHtCreatedOkay())
            .setButton1(R.string.home_theater_created_play_preview, () -> showPreviewVideo())
            .build());
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // isActive is true for KEY_DOWN and false for KEY_UP.
    boolean isActive = event.getAction() == KeyEvent.ACTION_DOWN;
    // Only key-down events in the preview state are examined; key-up events and other states go
    // straight to the default dispatch.
    if (isPreviewVideoState() && isActive) {
      boolean handled = showControls();
      int keyCode = event.getKeyCode();
      Log.d(TAG, "keycode received: " + keyCode);
      // Rewind or left restarts and play/pause toggles, and both are always consumed. Center is
      // consumed only if showControls has just revealed the controls, and any other key is passed
      // on even if it revealed them. Example: center with hidden controls is consumed, while a
      // second center with visible controls goes to super.
      switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_REWIND:
        case KeyEvent.KEYCODE_DPAD_LEFT:
          restartVideo();
          handled = true;
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
          togglePlayPause();
          handled = true;
          break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
          // Center is handled only if it made the controls visible.
          break;
        default:
          handled = false;
          break;
      }
      if (handled) {
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    context = getApplicationContext();

    // Set up connection to WHAD.
    ServiceCallbacks.Listener listener = connectionListener;
    // Both listeners are registered before binding so the first connection callback reaches them.
    homeAudioManager = new WhadServiceManager(context);
    if (listener != null) {
      homeAudioManager.addConnectionListener(listener);
    }
    homeAudioManager.addSoftApListener(softApListener);
    if (!homeAudioManager.connected.get()) {
      Log.i(TAG, "mHomeAudioManger not connected to WHAD, binding service");
      homeAudioManager.bindWhadService();
    }

    // Every creation starts at the first setup screen, and the handler map is cleared and refilled
    // so no stale entries remain.
    state = WelcomeState.HTT_SETUP;
    if (stateHandlers == null) {
      Log.d(TAG, "unable to populate state map");
    } else {
      stateHandlers.clear();
      populateStates();

      // Setup UI states that require dynamic content.
      if (isDcSettingsShown()) {
        // Updated remote.
        WelcomeContentState.Builder remoteBuilder = new WelcomeContentState.Builder();
        remoteBuilder.titleResId = R.string.remote_control_updated_title;
        remoteBuilder.bodyResId = R.string.remote_control_updated_body;
        stateHandlers.put(
            WelcomeState.REMOTE_UPDATED,
            remoteBuilder.setButton1(R.string.Next, () -> onRemoteUpdatedNext()).build());
      } else {
        // Home Theater Volume.
        WelcomeContentState.Builder volumeBuilder = new WelcomeContentState.Builder();
        volumeBuilder.titleResId = R.string.home_theater_setting_volume_control_title;
        volumeBuilder.bodyResId = R.string.home_theater_setting_volume_control_body;
        stateHandlers.put(
            WelcomeState.REMOTE_UPDATED,
            volumeBuilder.setButton1(R.string.Next, () -> onVolumeControlNext()).build());
      }

      WelcomeContentState.Builder settingsBuilder = new WelcomeContentState.Builder();
      settingsBuilder.titleResId = R.string.home_theater_settings_title;
      settingsBuilder.bodyResId = R.string.home_theater_settings_body;
      stateHandlers.put(
          WelcomeState.HT_SETTINGS,
          settingsBuilder.setButton1(R.string.Next, () -> onHtSettingsNext()).build());

      WelcomeContentState.Builder waitBuilder = new WelcomeContentState.Builder();
      waitBuilder.titleResId = R.string.soft_ap_wait_title;
      waitBuilder.bodyResId = R.string.soft_ap_wait_body;
      // The wait screen has no button; only the soft AP listener moves the flow off it.
      stateHandlers.put(WelcomeState.SOFT_AP_WAIT, waitBuilder.build());

      WelcomeContentState.Builder timeoutBuilder = new WelcomeContentState.Builder();
      timeoutBuilder.titleResId = R.string.soft_ap_timeout_title;
      timeoutBuilder.bodyResId = R.string.soft_ap_timeout_body;
      stateHandlers.put(
          WelcomeState.SOFT_AP_TIMEOUT,
          timeoutBuilder.setButton1(R.string.Okay, () -> onSoftApTimeoutOkay()).build());

      WelcomeContentState.Builder arcBuilder = new WelcomeContentState.Builder();
      arcBuilder.titleResId = R.string.arc_setup_title;
      arcBuilder.bodyResId = R.string.arc_setup_body;
      arcBuilder.subtextResId = R.string.arc_setup_subtext;
      arcBuilder.imageResId = R.drawable.arc_setup_help;
      stateHandlers.put(
          WelcomeState.ARC_SETUP,
          arcBuilder.setButton1(R.string.arc_setup_button, () -> onArcSetupButton()).build());

      // The preview's callback goes through stopPreviewPlayback, which ends the preview just as
      // the skip control does.
      stateHandlers.put(
          WelcomeState.SHOW_PREVIEW_VIDEO,
          new PreviewVideoState(
              Uri.parse("https://videos.example/Aht3DolbyAtmos.mp4"),
              Uri.parse("https://videos.example/Aht3DolbyAtmos.mp4"),
              () -> replayPreview()));
    }

    // Start preview video directly instead of showing first onboarding screen if requested by the
    // intent extra.
    Intent intent = getIntent();
    // The extra makes onResume open the preview directly and makes stopPreviewPlayback exit rather
    // than go to ARC setup.
    if (intent != null) {
      final String extraInAdaptiveHTExperience = "aht3_show_preview";
      if (intent.getBooleanExtra(extraInAdaptiveHTExperience, false)) {
        Log.i(TAG, "Setting isInAdaptiveHTExperience to true");
        inAdaptiveHtExperience = true;
      }
    }

    // The base class's onCreate runs only after the state map and the adaptive flag are set.
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    // Drops the pending hide of the skip controls, then detaches from the manager and unbinds;
    // unbinding also sends connection listeners a disconnect.
    handler.removeCallbacksAndMessages(/*object= */ null);
    if (homeAudioManager != null) {
      homeAudioManager.removeSoftApListener(softApListener);
      homeAudioManager.unbindWhadService();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // The player is released on every pause, and onResume then re-enters a state.
    releasePlayer();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // A page-viewed metric is sent on every resume, tagged with whether the adaptive preview path
    // is active.
    HashMap<String, String> additionalInfo = new HashMap<>();
    additionalInfo.put("is_adaptive_experience", String.valueOf(inAdaptiveHtExperience));
    MetricsReporter.reportEvent(
        context,
        MetricKey.WELCOME_PAGE_VIEWED_ID.value,
        MetricKey.WELCOME_PAGE_VIEWED_NAME.value,
        additionalInfo);

    Runnable showInitialView;
    // With the adaptive extra the preview is always shown; otherwise the current state is
    // re-entered, which is HTT_SETUP on first launch.
    if (inAdaptiveHtExperience) {
      Log.i(TAG, "Starting preview video");
      showInitialView = () -> moveToState(WelcomeState.SHOW_PREVIEW_VIDEO);
    } else {
      Log.i(TAG, "Showing " + state);
      showInitialView = () -> moveToState(state);
    }
    showInitialView.run();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
