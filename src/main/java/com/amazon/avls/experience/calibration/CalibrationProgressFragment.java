/*
 * Shows the calibration-progress screen for a set of devices and switches its title, info boxes,
 * buttons and loading dots according to a string view type passed to setViewState. The device list
 * comes from the fragment arguments and from a LiveData list held by the host activity's
 * presenter, and is pushed into an adapter behind a horizontal RecyclerView. Each change of view
 * type records a flow metric built from source and destination state labels. One main-thread
 * Handler holds all delayed work: an 8-second wait before the dots show, and 3-second waits before
 * the fallback config or the retry screen. onAttach must set the host activity before
 * onViewCreated, because onViewCreated reads the presenter from it and calls setViewState.
 */
package com.amazon.avls.experience.calibration;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;
import com.amazon.avls.experience.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's calibration-state listener, but its one callback only logs the reported
 * value.
 */
public class CalibrationProgressFragment extends Fragment implements DeviceCheckAdapter.OnCalibrationStateListener {

    /**
     * Holds the device list that setViewState, updateErrorViews and anyDeviceCalibrating read. It
     * is created only when the list stub is inflated and is set to null in onDestroyView.
     */
    DeviceCheckAdapter deviceAdapter;
    static final String LOG_TAG = LogUtils.tagFor(CalibrationProgressFragment.class);
    /**
     * Set in onAttach and cleared in onDetach. It supplies the session id, the bundle and edit
     * flags, the presenter and the metric recorder used throughout.
     */
    CalibrationActivity calibrationActivity;

    // UI Components
    private RecyclerView devicesRecyclerView;
    /**
     * Looked up in the root layout, and any of them may be missing, so every use checks for null
     * first.
     */
    private Button firetvHomeButton, watchPreviewButton, ahtSettingsButton, continueButton, retryButton;
    private View rootView;

    // Info container views
    private View calibratingInfoContainer, volumeLowInfoContainer, micMutedInfoContainer,
            placementImproperInfoContainer, userUtteranceInfoContainer;
    /**
     * Separators between the volume-low, mic-muted and placement boxes. Only updateErrorViews
     * toggles them, and only when both were found.
     */
    private LinearLayout volumeLowMicMutedDivider, micMutedPlacementDivider;

    // Volume low attempt handling
    boolean hasVolumeLowError = false;
    /**
     * Package-visible, so other classes in the package can change it. In this file it is only
     * compared against 2 in the SHOW_ERROR case and zeroed by resetVolumeLowAttemptCount.
     */
    int volumeLowAttemptCount = 0;
    /**
     * Picks the SHOW_GENERIC_SW_FAILURE branch: a value of zero or less schedules the retry
     * screen, and a positive value goes straight to the previous or fallback config.
     */
    int failureCount = 0;

    // View state management
    String currentViewType = null;
    /**
     * Created lazily on first use, and shared by the dots timer, the fallback delay and the retry
     * delay. cleanupHandler therefore cancels all three at once.
     */
    private Handler mTimeoutHandler;

    // Loading dots animation
    private ImageView loadingDots;
    private AnimationDrawable dotsAnimation;
    /**
     * Becomes true when the 8-second timer runs, and is reset whenever the progress state is
     * entered or left. It lets a later re-entry show the dots at once instead of waiting again.
     */
    private boolean dotsTimerFired = false;
    /**
     * Kept so that stopDotsAnimTimer can remove this one callback without cancelling the fallback
     * or retry callbacks posted to the same handler.
     */
    private Runnable dotsTimerRunnable;

    /**
     * Create and initialize the Handler for timeout management
     */
    private void createHandler() {
        // Bound to the main looper, so every posted callback runs on the UI thread and may touch
        // views directly.
        mTimeoutHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Clean up the Handler and all pending callbacks to prevent memory leaks
     */
    private void cleanupHandler() {
        // The null token makes removeCallbacksAndMessages drop every pending runnable on this
        // handler. The field is then nulled, so the next delayed step creates a fresh handler.
        if (mTimeoutHandler != null) {
            Log.i(LOG_TAG, "cleanupHandler called - canceling all pending callbacks");
            // Remove all pending callbacks
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        mTimeoutHandler = null;
    }

    /**
     * Zeroes the volume-low attempt counter of the given fragment and returns the new value, which
     * is always 0.
     */
    static int resetVolumeLowAttemptCount(CalibrationProgressFragment fragment) {
        fragment.volumeLowAttemptCount = 0;
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(LOG_TAG, "Creating CalibrationProgressFragment");

        // attachToRoot is false because the fragment manager adds the view itself. rootView is
        // kept so later lookups work; while it is null, setViewState and updateTitleView log and
        // return.
        rootView = inflater.inflate(R.layout.fragment_aht3_calibrating, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity is cast so the fragment can reach its presenter and flags. If the
            // host is another type, the cast fails and is rethrown with a message naming the
            // required host.
            calibrationActivity = (CalibrationActivity ) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Host Activity must be CalibrationActivity");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views with default text first
        updateTitleView(R.string.aht3_calibration_progress_title, R.string.aht3_calibration_progress_subtitle);

        // Initialize devices view (RecyclerView)
        Log.i(LOG_TAG, "Setting up RecyclerView");
        // If the stub is not found, no adapter is created and deviceAdapter stays null.
        ViewStub stubList = rootView.findViewById(R.id.aht3_devices_recyclerview_stub);
        if (stubList != null) {
            stubList.setLayoutResource(R.layout.aht3_recyclerview_layout);
            View inflatedList = stubList.inflate();
            devicesRecyclerView = inflatedList.findViewById(R.id.devices_recycler_view);

            // Use LinearLayoutManager with horizontal orientation (0 = HORIZONTAL) for RecyclerView
            devicesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The adapter gets this fragment as its OnCalibrationStateListener.
            deviceAdapter = new DeviceCheckAdapter(this);
            devicesRecyclerView.setAdapter(deviceAdapter);
        }

        // Initialize buttons
        continueButton = rootView.findViewById(R.id.continue_button);
        watchPreviewButton = rootView.findViewById(R.id.watch_preview_button);
        ahtSettingsButton = rootView.findViewById(R.id.aht_settings_button);
        firetvHomeButton = rootView.findViewById(R.id.firetv_home_button);
        retryButton = rootView.findViewById(R.id.retry_button);

        // Set up continue button
        if (continueButton != null) {
            // Enabled and fully opaque here, but the setViewState call below hides it through
            // hideAllErrorViews until an error or completion state shows it again.
            continueButton.setFocusable(true);
            continueButton.setEnabled(true);
            continueButton.setAlpha(1.0f);
            continueButton.setOnClickListener(new ContinueClickListener(this));
        }

        if (watchPreviewButton != null) {
            watchPreviewButton.setOnClickListener(new WatchPreviewClickListener(this));
            watchPreviewButton.setFocusable(true);
            // The completion buttons start hidden; showCompletionButtons shows them depending on
            // the view type.
            watchPreviewButton.setVisibility(View.GONE);
        }

        if (ahtSettingsButton != null) {
            ahtSettingsButton.setText(R.string.aht3_aht_settings_button_text);
            // ahtSettingsClickListener is a field initialised when the fragment is constructed, so
            // it is already non-null here.
            ahtSettingsButton.setOnClickListener(ahtSettingsClickListener);
            ahtSettingsButton.setFocusable(true);
            ahtSettingsButton.setVisibility(View.GONE);
        }

        if (firetvHomeButton != null) {
            firetvHomeButton.setOnClickListener(new FireTvHomeClickListener(this));
            firetvHomeButton.setFocusable(true);
            firetvHomeButton.setVisibility(View.GONE);
        }

        // Set up retry button
        if (retryButton != null) {
            retryButton.setFocusable(true);
            retryButton.setEnabled(true);
            retryButton.setAlpha(1.0f);
            // The retry button is wired now but stays hidden until showRetryView makes it visible.
            retryButton.setOnClickListener(new RetryClickListener(this));
        }

        // Initialize information hints views
        Log.i(LOG_TAG, "Setting up information hints");
        ViewStub informationStub = rootView.findViewById(R.id.aht3_information_error_stub);
        if (informationStub != null) {
            informationStub.setLayoutResource(R.layout.aht3_information_error_layout);
            // The inflated view holds every info container and divider looked up below.
            View informationView = informationStub.inflate();

            // Get references to all the information containers
            calibratingInfoContainer = informationView.findViewById(R.id.information_calibrating_container);
            if (calibratingInfoContainer != null) {
                calibratingInfoContainer.setVisibility(View.GONE);
            }

            volumeLowInfoContainer = informationView.findViewById(R.id.volume_low_info_container);
            if (volumeLowInfoContainer != null) {
                volumeLowInfoContainer.setVisibility(View.GONE);
            }

            micMutedInfoContainer = informationView.findViewById(R.id.mic_muted_info_container);
            if (micMutedInfoContainer != null) {
                micMutedInfoContainer.setVisibility(View.GONE);
            }

            placementImproperInfoContainer = informationView.findViewById(R.id.placement_improper_info_container);
            if (placementImproperInfoContainer != null) {
                placementImproperInfoContainer.setVisibility(View.GONE);
            }

            userUtteranceInfoContainer = informationView.findViewById(R.id.user_utterance_info_container);
            if (userUtteranceInfoContainer != null) {
                userUtteranceInfoContainer.setVisibility(View.GONE);
            }

            // Get references to divider views
            volumeLowMicMutedDivider = informationView.findViewById(R.id.volumelow_micmuted_divider);
            micMutedPlacementDivider = informationView.findViewById(R.id.micmuted_placement_divider);
        }

        // Found in the activity's view hierarchy rather than in rootView. Its background must be
        // an AnimationDrawable for the cast and the start and stop calls to work.
        loadingDots = getActivity().findViewById(R.id.loading_dots);
        dotsAnimation = (AnimationDrawable) loadingDots.getBackground();

        // Try to get devices from arguments if passed
        Bundle args = getArguments();
        if (args != null) {
            // Reads the list stored under the "devices" key. A null or empty list is only logged,
            // and the LiveData observer below can fill the adapter later.
            ArrayList<DeviceState> devices = args.getParcelableArrayList("devices");
            if (devices != null && !devices.isEmpty()) {
                updateDevices(devices);
            } else {
                Log.w(LOG_TAG, "No devices found in arguments bundle");
            }
        }

        // The first call runs while currentViewType is still null. This arms the 8-second dots
        // timer and records a metric from the start state to the progress state.
        setViewState("FRAGMENT_CALIBRATION_PROGRESS");

        // The presenter's cached device list is the live source that keeps the adapter current
        // after the initial arguments.
        CalibrationPresenter controller = calibrationActivity.getController();
        LiveData<ArrayList<DeviceState>> deviceStateListCache = controller.deviceStateListCache;
        // Monitor device list changes
        deviceStateListCache.observe(this.getViewLifecycleOwner(), this::onDevicesUpdated);
    }

    /**
     * Opens an external settings activity by explicit component name. It records a metric and then
     * finishes the host.
     */
    private View.OnClickListener ahtSettingsClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(
                                new ComponentName(
                                        "com.amazon.whasettings",
                                        "com.amazon.whasettings.hometheater.HomeTheaterActivity"));
                        // resolveActivity returns null when no installed activity matches the
                        // component, so the launch is skipped and only an error is logged.
                        if (intent.resolveActivity(calibrationActivity.getPackageManager()) != null) {
                            CalibrationEventParams params = new CalibrationEventParams();
                            params.sessionId = calibrationActivity.sessionId;
                            // The source label comes from whatever view type is current when the
                            // button is pressed, normally SHOW_FALLBACK_COMPLETE since only that
                            // state shows the button.
                            params.sourceState = CalibrationState.fromEvent(currentViewType).label;
                            params.destState = CalibrationState.NAVIGATE_TO_AHT_SETTINGS_STATE.label;
                            HashMap<String, String> metrics = params.withBundle(calibrationActivity.isBundle).withEdit(calibrationActivity.isEdit).toMap();
                            // Record AhtUxFlow state change before launching the settings app
                            calibrationActivity.recordAhtUxFlowMetric(metrics);

                            CalibrationProgressFragment.this.startActivity(intent);
                            // Exit AVLS App as the user is navigating to external WHA Settings App
                            calibrationActivity.finish();
                        } else {
                            Log.e(LOG_TAG, "whasettings app not found");
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Error launching whasettings app", e);
                    }
                }
            };

    @Override
    public void onResume() {
        // Only defers to the superclass; no state is refreshed on resume.
        super.onResume();
    }

    @Override
    public void onAllCalibratedChanged(boolean allCalibrated) {
        // This listener callback only logs; it does not change the view state.
        Log.i(LOG_TAG, "All devices are calibrated = " + allCalibrated);
    }

    /**
     * Update the UI based on current calibration state
     */
    public void setViewState(String newViewType) {
        // Sets the title, info boxes and buttons for the new view type. It first updates the dots
        // animation and records a metric if the state really changed.
        if (rootView == null) {
            Log.e(LOG_TAG, "Cannot set view - rootView is null");
            return;
        }
        // The old type is captured before overwriting, so both the dots logic and the metric see
        // the real transition.
        String oldViewType = currentViewType;
        currentViewType = newViewType;

        Log.d(LOG_TAG, "Transitioning: " + oldViewType + " -> " + currentViewType);

        // Handle 3 dots animation and timer
        updateDotsAnimForState(oldViewType, currentViewType);

        // On the first call the old type is null. It is replaced with the start-state label so the
        // entry is still recorded; for example, null then FRAGMENT_CALIBRATION_PROGRESS is
        // recorded as start to progress.
        if (oldViewType == null && currentViewType != null && currentViewType.equals("FRAGMENT_CALIBRATION_PROGRESS")) {
            oldViewType = CalibrationState.CALIBRATION_START_STATE.label;
        }
        // A repeated call with the same type, such as progress to progress, records no metric but
        // still reapplies that state's UI below.
        if (oldViewType != null && currentViewType != null && !oldViewType.equals(currentViewType)) {
            CalibrationEventParams params = new CalibrationEventParams();
            params.sessionId = calibrationActivity.sessionId;
            params.sourceState = CalibrationState.fromEvent(oldViewType).label;
            params.destState = CalibrationState.fromEvent(currentViewType).label;

            // Attaches the adapter's device list to the metric, so deviceAdapter must be non-null
            // here.
            HashMap<String, String> metrics = params.withBundle(calibrationActivity.isBundle).withEdit(calibrationActivity.isEdit).withDevices(deviceAdapter.devices).toMap();
            // Record AhtUxFlow state change
            calibrationActivity.recordAhtUxFlowMetric(metrics);
        }

        switch (currentViewType) {
            // Each case first hides every box and button through hideAllErrorViews, then shows
            // only the views for its own state.
            case "SHOW_ERROR":
                updateTitleView(R.string.aht3_troubleshoot_title, R.string.aht3_troubleshoot_subtitle);
                hideAllErrorViews();
                // Shows one box per error kind found across the devices, and sets the dividers
                // between them.
                updateErrorViews(deviceAdapter.devices);
                // Show and configure continue button for errors
                if (continueButton != null) {
                    continueButton.setVisibility(View.VISIBLE);
                    continueButton.setFocusable(true);
                }
                // Inline fallback config check
                if (volumeLowAttemptCount >= 2) {
                    boolean anyUncalibrated = false;
                    for (DeviceState device : deviceAdapter.devices) {
                        if (device.volumeLow) {
                            anyUncalibrated = true;
                            break;
                        }
                    }
                    if (anyUncalibrated) {
                        if (continueButton != null) {
                            continueButton.setVisibility(View.GONE);
                        }
                        updateTitleView(R.string.aht3_troubleshoot_title, R.string.empty_string);
                        if (mTimeoutHandler == null) {
                            createHandler();
                        }
                        // This runnable is not stored, so only cleanupHandler, in showRetryView or
                        // onDestroy, can cancel it before it runs.
                        mTimeoutHandler.postDelayed(
                                () -> {
                                    triggerFallbackConfig();
                                },
                                3000); // 3 seconds timeout
                    }
                }
                Log.i(LOG_TAG, "set view to SHOW_ERROR");
                break;

            case "REQUEST_USER_UTTERANCE":
                // The subtitle is blanked because the utterance box carries the instruction text.
                updateTitleView(R.string.aht3_troubleshoot_title, R.string.empty_string);
                hideAllErrorViews();
                showUserUtteranceInfo();
                if (continueButton != null) {
                    continueButton.setVisibility(View.VISIBLE);
                }

                Log.i(LOG_TAG, "set view to REQUEST_USER_UTTERANCE");
                break;

            case "SHOW_CLUSTER_CREATION_COMPLETE":
                // Show calibration complete screen
                updateTitleView(R.string.aht3_calibration_complete_title, R.string.aht3_calibration_complete_subtitle);
                hideAllErrorViews();
                showCompletionButtons();
                Log.i(LOG_TAG, "set view to SHOW_CLUSTER_CREATION_COMPLETE");
                break;

            case "SHOW_GENERIC_SW_FAILURE":
                // A count of zero or less stops calibration, unbinds services and shows the retry
                // screen after 3000 ms. Otherwise an edit that still has all existing devices
                // reuses the previous config, and any other case asks the host for the fallback
                // config.
                if (failureCount <= 0) {
                    // Schedule the retry screen
                    calibrationActivity.setCalibrating(false);
                    calibrationActivity.unbindServices();
                    if (mTimeoutHandler == null) {
                        createHandler();
                    }
                    // The retry screen is delayed by 3 seconds while the teardown started above
                    // runs.
                    mTimeoutHandler.postDelayed(this::scheduleRetryScreen, 3000); // 3 seconds timeout
                } else if (calibrationActivity.isEdit && calibrationActivity.hasAllExistingDevices()) {
                    usePreviousConfig();
                    Log.i(LOG_TAG, "set view to show edit failing using previous config");
                } else {
                    try {
                        // Failures while sending the fallback action are caught and logged, so the
                        // view state is not changed further.
                        calibrationActivity.sendUserAction("FALLBACK_CONFIG_CLICKED", new Bundle());
                        Log.i(LOG_TAG, "Trigger fallback config for failed Create or Edit with fewer devices");
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Error sending Fallback Config button click", e);
                    }
                }
                break;

            case "SHOW_FALLBACK_COMPLETE":
                // Shows the fallback title, the settings and home buttons, and the mono info text
                // in the calibrating box.
                updateTitleView(R.string.aht3_fallback_title_text, R.string.aht3_fallback_subtitle_text);
                hideAllErrorViews();
                // Show completion buttons
                showCompletionButtons();
                // Show fallback information
                showFallbackMonoInfo(calibratingInfoContainer);
                Log.i(LOG_TAG, "set view to SHOW_FALLBACK_COMPLETE");
                break;

            case "CLUSTER_CREATION_TIMEOUT":
                // Only logs. The UI left from the previous state stays, except that leaving the
                // progress state has already stopped the dots.
                Log.i(LOG_TAG, "landing at CLUSTER_CREATION_TIMEOUT state");
                break;

            case "FRAGMENT_CALIBRATION_PROGRESS":
                // Shows the progress titles with every box and button hidden, leaving only the
                // device row and the dots.
                updateTitleView(R.string.aht3_calibration_progress_title, R.string.aht3_calibration_progress_subtitle);
                hideAllErrorViews();

                // If any device is calibrating, restart the dots animation right away
                if (anyDeviceCalibrating()) {
                    stopDotsAnimTimer();
                    startDotsAnimTimer();
                } else if (dotsTimerFired) {
                    // Already fired, ensure dots animation is running
                    startDotsAnimTimer();
                }

                Log.i(LOG_TAG, "set view to FRAGMENT_CALIBRATION_PROGRESS");
                break;

            default:
                // An unrecognised type changes nothing on screen, but the metric and the dots
                // transition above have already run.
                Log.w(LOG_TAG, "Unknown view type: " + currentViewType);
                break;
        }
    }

    /**
     * Update the title and subtitle text views
     */
    private void updateTitleView(int titleStringId, int subtitleStringId) {
        // Returns early once onDestroyView has cleared rootView, so late callbacks do not touch a
        // dead layout.
        if (rootView == null) {
            Log.e(LOG_TAG, "rootView is null in " + "updateTitleView");
            return;
        }
        TextView titleTextView = rootView.findViewById(R.id.aht3_calibration_title);
        TextView subtitleTextView = rootView.findViewById(R.id.aht3_calibration_subtitle);

        // Both text views must exist; if one is missing, neither is changed.
        if (titleTextView != null && subtitleTextView != null) {
            titleTextView.setText(titleStringId);
            subtitleTextView.setText(subtitleStringId);
        }
    }

    private void usePreviousConfig() {
        // Stops calibration and records a move from the current state to the previous-config
        // state. It then asks the presenter to post a fallback option with the edit
        // troubleshooting texts and that state's label.
        calibrationActivity.setCalibrating(false);
        Log.i(LOG_TAG, "Use previous config for failed Edit with same or more devices");
        CalibrationEventParams params = new CalibrationEventParams();
        params.sessionId = calibrationActivity.sessionId;
        params.sourceState = CalibrationState.fromEvent(currentViewType).label;
        params.destState = CalibrationState.USE_PREVIOUS_CONFIG_STATE.label;

        HashMap<String, String> metrics = params.withBundle(calibrationActivity.isBundle).withEdit(calibrationActivity.isEdit).toMap();
        calibrationActivity.recordAhtUxFlowMetric(metrics);
        String title = calibrationActivity.getString(R.string.aht3_troubleshoot_title_text);
        String subTitle = calibrationActivity.getString(R.string.aht3_troubleshoot_edit_body_text);
        CalibrationPresenter controller = calibrationActivity.getController();
        controller.postFallbackOption(title, subTitle, CalibrationState.USE_PREVIOUS_CONFIG_STATE.label);
    }

    /**
     * Fall back after repeated volume low errors: reuse the previous config for an edit
     * with all existing devices, otherwise request the fallback config
     */
    private void triggerFallbackConfig() {
        // Runs 3 seconds after being posted, so it first checks that the fragment is still added
        // and the host is not finishing; otherwise it does nothing.
        if (isAdded() && !calibrationActivity.isFinishing()) {
            if (calibrationActivity.isEdit && calibrationActivity.hasAllExistingDevices()) {
                // Device states are reset in the presenter before falling back to the previous
                // config.
                calibrationActivity.getController().resetDeviceStates();
                usePreviousConfig();
                return;
            }
            try {
                // Any other case, including a create or an edit with fewer devices, asks the host
                // for the fallback config. A failure to send is only logged.
                calibrationActivity.sendUserAction("FALLBACK_CONFIG_CLICKED", new Bundle());
                Log.i(LOG_TAG, "Set up fallback config because Volume low fix attempt count has reached 2.");
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error sending Fallback Config button click", e);
            }
        }
    }

    /**
     * Hide all error information views
     */
    private void hideAllErrorViews() {
        // Hides every error box, the calibrating box and all five buttons. Each setViewState case
        // then shows only what it needs.
        if (volumeLowInfoContainer != null) {
            volumeLowInfoContainer.setVisibility(View.GONE);
        }
        if (micMutedInfoContainer != null) {
            micMutedInfoContainer.setVisibility(View.GONE);
        }
        if (placementImproperInfoContainer != null) {
            placementImproperInfoContainer.setVisibility(View.GONE);
        }
        if (userUtteranceInfoContainer != null) {
            userUtteranceInfoContainer.setVisibility(View.GONE);
        }

        // Hide the calibrating info box
        showCalibratingInfo(calibratingInfoContainer, false);

        if (continueButton != null) {
            continueButton.setVisibility(View.GONE);
        }
        if (firetvHomeButton != null) {
            firetvHomeButton.setVisibility(View.GONE);
        }
        if (watchPreviewButton != null) {
            watchPreviewButton.setVisibility(View.GONE);
        }
        if (ahtSettingsButton != null) {
            ahtSettingsButton.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Show appropriate completion buttons based on success/error state
     */
    private void showCompletionButtons() {
        // Depends on currentViewType, which setViewState sets before calling this. Any type other
        // than the two checked shows no buttons.
        if ("SHOW_CLUSTER_CREATION_COMPLETE".equals(currentViewType)) {
            // Show "Go to FireTV Home" and "Exit" for success
            if (firetvHomeButton != null) {
                firetvHomeButton.setVisibility(View.VISIBLE);
                // Left and right move between the home and continue buttons, while up and down
                // point back at the same button, so D-pad focus stays inside this pair.
                firetvHomeButton.setNextFocusLeftId(R.id.firetv_home_button);
                firetvHomeButton.setNextFocusRightId(R.id.continue_button);
                firetvHomeButton.setNextFocusUpId(R.id.firetv_home_button);
                firetvHomeButton.setNextFocusDownId(R.id.firetv_home_button);
            }

            if (continueButton != null) {
                continueButton.setVisibility(View.VISIBLE);
                // Continue takes the initial focus on the success screen.
                continueButton.requestFocus();
                continueButton.setNextFocusLeftId(R.id.firetv_home_button);
                continueButton.setNextFocusRightId(R.id.continue_button);
                continueButton.setNextFocusUpId(R.id.continue_button);
                continueButton.setNextFocusDownId(R.id.continue_button);
            }
        } else if ("SHOW_FALLBACK_COMPLETE".equals(currentViewType)) {
            if (ahtSettingsButton != null) {
                ahtSettingsButton.setVisibility(View.VISIBLE);
                // On the fallback screen, focus moves between the settings and home buttons in the
                // same way, with the home button focused first.
                ahtSettingsButton.setNextFocusLeftId(R.id.aht_settings_button);
                ahtSettingsButton.setNextFocusRightId(R.id.firetv_home_button);
                ahtSettingsButton.setNextFocusUpId(R.id.aht_settings_button);
                ahtSettingsButton.setNextFocusDownId(R.id.aht_settings_button);
            }
            if (firetvHomeButton != null) {
                firetvHomeButton.setVisibility(View.VISIBLE);
                firetvHomeButton.requestFocus();
                firetvHomeButton.setNextFocusLeftId(R.id.aht_settings_button);
                firetvHomeButton.setNextFocusRightId(R.id.firetv_home_button);
                firetvHomeButton.setNextFocusUpId(R.id.firetv_home_button);
                firetvHomeButton.setNextFocusDownId(R.id.firetv_home_button);
            }
        }
    }

      /**
       * Handle device list updates from calibration results
       */
      private void onDevicesUpdated(ArrayList devices) {
          // Null or empty lists are ignored, so a transient empty emission does not clear the
          // devices already shown.
          if (devices == null || devices.isEmpty()) {
              return;
          }

          Log.i(LOG_TAG, "Updating device list");
          updateDevices(devices);
      }

      /**
       * Update the device RecyclerView with current device states
       */
      private void updateDevices(List<DeviceState> devices) {
          // Skipped when the adapter was never created or has been cleared in onDestroyView.
          if (deviceAdapter != null) {
              deviceAdapter.setDevices(devices);
          }
      }


    /**
     * Update error views based on device error states
     */
    private void updateErrorViews(List<DeviceState> devices) {
        // Returns before touching any box; in SHOW_ERROR the boxes then stay hidden from the
        // hideAllErrorViews call made just before.
        if (devices == null || devices.isEmpty()) {
            return;
        }

        boolean hasMicMuted = false;
        boolean hasPlacementImproper = false;
        // The field is cleared on every call, so it reflects only the latest list: true if at
        // least one device has volumeLow.
        hasVolumeLowError = false;

        // Check each device for errors
        for (DeviceState device : devices) {
            if (device.volumeLow) {
                hasVolumeLowError = true;
            }
            if (device.micMuted) {
                hasMicMuted = true;
            }
            if (device.placementImproper) {
                hasPlacementImproper = true;
            }
        }

        // Update volume low info
        if (volumeLowInfoContainer != null) {
            ImageView volumeLowIcon = volumeLowInfoContainer.findViewById(R.id.volume_low_error_icon);
            TextView volumeLowMessage = volumeLowInfoContainer.findViewById(R.id.volume_low_error_message);
            // Visibility changes only when both the icon and the message exist inside the
            // container.
            if (volumeLowIcon != null && volumeLowMessage != null) {

                if (hasVolumeLowError) {
                    volumeLowInfoContainer.setVisibility(View.VISIBLE);
                    Log.i(LOG_TAG, "hasVolumeLowError");
                } else {
                    volumeLowInfoContainer.setVisibility(View.GONE);
                }

                volumeLowIcon.setImageResource(R.drawable.ic_volume_low);
                volumeLowMessage.setText(R.string.aht3_volume_low_error_text);
            }
        }
        // Update mic muted info
        if (micMutedInfoContainer != null) {
            ImageView micMutedIcon = micMutedInfoContainer.findViewById(R.id.mic_muted_error_icon);
            TextView micMutedMessage = micMutedInfoContainer.findViewById(R.id.mic_muted_error_message);
            if (micMutedIcon != null && micMutedMessage != null) {

                if (hasMicMuted) {
                    micMutedInfoContainer.setVisibility(View.VISIBLE);

                    // Dim continue button while the mic is muted
                    if (continueButton != null) {
                        // Only the opacity is lowered to 0.4; the enabled state and click listener
                        // are left as they are.
                        continueButton.setAlpha(0.4f);
                    }
                } else {
                    micMutedInfoContainer.setVisibility(View.GONE);

                    // Restore continue button and focus it
                    if (continueButton != null) {
                        // When no device is muted, Continue returns to full opacity and takes
                        // focus.
                        continueButton.setAlpha(1.0f);
                        continueButton.requestFocus();
                    }
                }

                micMutedIcon.setImageResource(R.drawable.ic_mic_muted);
                micMutedMessage.setText(R.string.aht3_mic_muted_error_text);
            }
        }

        // Update placement improper info
        if (placementImproperInfoContainer != null) {
            ImageView placementIcon = placementImproperInfoContainer.findViewById(R.id.placement_improper_error_icon);
            TextView placementMessage = placementImproperInfoContainer.findViewById(R.id.placement_improper_error_message);
            if (placementIcon != null && placementMessage != null) {

                if (hasPlacementImproper) {
                    placementImproperInfoContainer.setVisibility(View.VISIBLE);
                } else {
                    placementImproperInfoContainer.setVisibility(View.GONE);
                }

                placementIcon.setImageResource(R.drawable.ic_warning);
                placementMessage.setText(R.string.aht3_placement_improper_error_text);
            }
        }

        // Handle dividers
        if (volumeLowMicMutedDivider != null && micMutedPlacementDivider != null) {
            // Check visibility status of each info container
            boolean volumeLowVisible = volumeLowInfoContainer.getVisibility() == View.VISIBLE;
            // These read the visibility just set above, so this block must stay after the three
            // container updates.
            boolean micMutedVisible = micMutedInfoContainer.getVisibility() == View.VISIBLE;
            boolean placementImproperVisible = placementImproperInfoContainer.getVisibility() == View.VISIBLE;

            // Create variables to track visibility of each divider
            boolean showVolumeLowMicMutedDivider = false;
            // The first divider shows when the volume-low box is visible together with either
            // other box; the second shows only when both the mic-muted and placement boxes are
            // visible. For example, volume low plus placement shows only the first, mic muted plus
            // placement shows only the second, all three show both, and one box alone shows
            // neither.
            boolean showMicMutedPlacementDivider = false;

            // Calculate whether to show volume low and mic muted divider
            if (volumeLowVisible && (micMutedVisible || placementImproperVisible)) {
                showVolumeLowMicMutedDivider = true;
            }

            // Calculate whether to show mic muted and placement improper divider
            if (micMutedVisible && placementImproperVisible) {
                showMicMutedPlacementDivider = true;
            }

            // Show/hide corresponding dividers
            if (showVolumeLowMicMutedDivider) {
                volumeLowMicMutedDivider.setVisibility(View.VISIBLE);
            } else {
                volumeLowMicMutedDivider.setVisibility(View.GONE);
            }

            if (showMicMutedPlacementDivider) {
                micMutedPlacementDivider.setVisibility(View.VISIBLE);
            } else {
                micMutedPlacementDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show user utterance information
     */
    private void showUserUtteranceInfo() {
        if (userUtteranceInfoContainer != null) {
            // The utterance container uses the same icon and message IDs as the volume-low layout,
            // but looks them up inside its own view.
            ImageView icon = userUtteranceInfoContainer.findViewById(R.id.volume_low_error_icon);
            TextView message = userUtteranceInfoContainer.findViewById(R.id.volume_low_error_message);

            if (icon != null && message != null) {
                // Shown only when both child views were found, and set with the volume-low icon
                // and the utterance text.
                userUtteranceInfoContainer.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_volume_low);
                message.setText(R.string.aht3_user_utterance_text);
            }
        }
    }

    /**
     * Show calibration info if it is needed
     * @param calibratingInfoContainer, view, calibrating info container
     * @param visibilityBoolean, boolean, if it needs to be shown
     */
    private void showCalibratingInfo(View calibratingInfoContainer, boolean visibilityBoolean) {
        // The null check uses the parameter while the lookups use the field. Every caller in this
        // file passes the field itself, so both refer to the same view.
        if (calibratingInfoContainer != null) {
            if (visibilityBoolean) {
                ImageView icon = this.calibratingInfoContainer.findViewById(R.id.info_icon);
                TextView message = this.calibratingInfoContainer.findViewById(R.id.info_message);

                // Fills in the warning icon and the progress text before showing the box, as used
                // by the retry screen.
                icon.setImageResource(R.drawable.ic_warning);
                message.setText(R.string.aht3_calibration_progress_text);
                calibratingInfoContainer.setVisibility(View.VISIBLE);
                Log.i(LOG_TAG, "set up calibrating info box");
            } else {
                calibratingInfoContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show the fallback mono information for monophonic fallback flow
     * @param calibratingInfoContainer, view, the calibrating info container to check
     */
    private static void showFallbackMonoInfo(View calibratingInfoContainer) {
        // Static, so it works only on the container passed in. Passing null leaves the screen
        // unchanged.
        if (calibratingInfoContainer != null) {
            ImageView icon = calibratingInfoContainer.findViewById(R.id.info_icon);
            TextView message = calibratingInfoContainer.findViewById(R.id.info_message);

            icon.setImageResource(R.drawable.ic_warning);
            calibratingInfoContainer.setVisibility(View.VISIBLE);
            message.setText(R.string.aht3_fallback_mono_text);
            Log.i(LOG_TAG, "set up fallback mono mode info box");
        }
    }

    /**
     * Stop 3 dot animation and its timer to reactivate
     */
    private void stopDotsAnimTimer() {
        // Removes only the stored dots runnable; the fallback and retry callbacks on the same
        // handler stay pending.
        if (mTimeoutHandler != null && dotsTimerRunnable != null) {
            Log.i(LOG_TAG, "stop 3DotAnim timer - canceling animation callback");
            // Cancel the existing timer
            mTimeoutHandler.removeCallbacks(dotsTimerRunnable);
            dotsTimerRunnable = null;
        }
    }

    /**
     * Start the 3 dot animation indicating calibration progress
     */
    private void startDotsAnimTimer() {
        // Does nothing when the fragment is detached or has no view. Otherwise the dots are
        // started through the activity's UI thread.
        if (isAdded() && getView() != null) {
            getActivity().runOnUiThread(this::startDotsAnimView);
        }
        Log.i(LOG_TAG, "Start 3DotAnim");
    }

    /**
     * Start the 3 dot animation
     */
    private void startDotsAnimView() {
        // Both are set in onViewCreated; until then this returns quietly.
        if (loadingDots == null || dotsAnimation == null) {
            return;
        }
        loadingDots.setVisibility(View.VISIBLE);
        // setVisible(true, false) makes the drawable visible without restarting its frames, and
        // start then runs the animation.
        dotsAnimation.setVisible(true, false);
        dotsAnimation.start();
    }

    /**
     * Stop the 3 dot animation
     */
    private void stopDotsAnimView() {
        if (loadingDots == null || dotsAnimation == null) {
            return;
        }
        loadingDots.setVisibility(View.GONE);
        // Hides the view, marks the drawable invisible without a restart, and halts the frames.
        dotsAnimation.setVisible(false, false);
        dotsAnimation.stop();
    }

    /**
     * Process the Timer for 3Dots animation activation
     * When the timer fired, start the animation if still in FRAGMENT_CALIBRATION_PROGRESS
     */
    private void onDotsTimerFired() {
        // The flag is set even when the state has changed, so a later return to the progress state
        // shows the dots at once. The animation itself starts only if the progress state is still
        // current.
        dotsTimerFired = true;
        Log.i(LOG_TAG, "3DotAnim Timer callback reached after delay");
        if (currentViewType.equals("FRAGMENT_CALIBRATION_PROGRESS")) {
            startDotsAnimTimer();
        }
    }

    /**
     * Update dots animation when calibration state changes
     */
    private void updateDotsAnimForState(String oldViewType, String newViewType) {
        // Enter FRAGMENT_CALIBRATION_PROGRESS → arm timer
        if (!"FRAGMENT_CALIBRATION_PROGRESS".equals(oldViewType)
                && "FRAGMENT_CALIBRATION_PROGRESS".equals(newViewType)) {
            // Only entering the progress state from another or no state arms the timer, so
            // repeated progress-to-progress calls do not post it again.
            if (mTimeoutHandler == null) {
                createHandler();
            }
            // Cleared so the progress case in setViewState waits for the new timer instead of
            // showing the dots at once.
            dotsTimerFired = false;
            Log.i(LOG_TAG, "3DotAnim Timer started with delay: " + 8000 + "ms");

            // Create the Runnable and store reference for proper cleanup
            if (mTimeoutHandler != null) {
                dotsTimerRunnable = this::onDotsTimerFired;
                // After 8000 ms onDotsTimerFired runs on the main thread.
                mTimeoutHandler.postDelayed(dotsTimerRunnable, 8000); // Animation timer: 8 seconds
            } else {
                Log.e(LOG_TAG, "mTimeoutHandler is null after initialization!");
            }
        }

        // Leave FRAGMENT_CALIBRATION_PROGRESS → stop the dots animation
        if ("FRAGMENT_CALIBRATION_PROGRESS".equals(oldViewType)
                && !"FRAGMENT_CALIBRATION_PROGRESS".equals(newViewType)) {
            // Leaving the progress state hides the dots right away. The 8-second runnable is not
            // removed here, and when it runs it only sets the flag because the state check in
            // onDotsTimerFired fails.
            if (isAdded() && getView() != null) {
                getActivity().runOnUiThread(this::stopDotsAnimView);
            }
            dotsTimerFired = false;
            Log.i(LOG_TAG, "Stop 3DotAnim and the Timer");
        }
    }

    /**
     * Check if any device is currently in CALIBRATING
     */
    private boolean anyDeviceCalibrating() {
        // Reads the adapter's list and returns true on the first device marked isCalibrating; an
        // empty list gives false.
        for (DeviceState device : deviceAdapter.devices) {
            if (device.isCalibrating) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedule the retry screen on the UI thread
     */
    private void scheduleRetryScreen() {
        // Runs 3 seconds after being posted, so it checks that the fragment is still added and the
        // host is not finishing before showing anything.
        if (isAdded() && !calibrationActivity.isFinishing()) {
            calibrationActivity.runOnUiThread(this::showRetryView);
        }
    }

    /**
     * Show the retry view with retry button
     */
    private void showRetryView() {
        Log.i(LOG_TAG, "Timer completed after starting the tear down process.");
        // Clean up the Handler to prevent memory leaks
        cleanupHandler();
        // The handler is cleaned first, which cancels the dots timer and any pending fallback. The
        // retry screen is then built from an all-hidden layout.
        hideAllErrorViews();

        // Update title to retry screen text
        updateTitleView(R.string.aht3_troubleshoot_title, R.string.aht3_retry_screen_subtitle);

        // Show calibrating info and retry button
        showCalibratingInfo(calibratingInfoContainer, true);
        // The retry button is made visible, opaque and focused so the D-pad lands on it.
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setFocusable(true);
            retryButton.setAlpha(1.0f);
            retryButton.requestFocus();
        }
        Log.i(LOG_TAG, "showing retry view with retry button");
    }

    /**
     * Called when the user is exiting the fragment.
     */
    @Override
    public void onPause() {
        // Only logs; pending handler callbacks keep running while paused.
        Log.i(LOG_TAG, "onPause called");
        super.onPause();
    }

    /**
     * Called when the user is exiting the fragment.
     */
    @Override
    public void onDestroyView() {
        // View references are cleared and adapters removed to prevent memory leaks
        super.onDestroyView();

        //clear up all the references to Views and adapters to prevent memory leaks
        devicesRecyclerView = null;
        // After these are cleared, setViewState and updateTitleView return early, and
        // deviceAdapter is null until a new view is created.
        firetvHomeButton = null;
        watchPreviewButton = null;
        ahtSettingsButton = null;
        continueButton = null;
        retryButton = null;
        deviceAdapter = null;

        // Clear rootView and containers to prevent memory leaks
        rootView = null;
        volumeLowInfoContainer = null;
        micMutedInfoContainer = null;
        placementImproperInfoContainer = null;
        userUtteranceInfoContainer = null;
    }

   /**
    * Called when the user is fully exiting the fragment.
    */
    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "onDestroy called");
        // Clean up the Handler to prevent memory leaks
        super.onDestroy();
        // Runs after the superclass call and cancels every delayed fallback, retry or dots
        // callback, so none of them runs once the fragment is destroyed.
        cleanupHandler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detaching. Delayed callbacks check isAdded before touching the activity.
        calibrationActivity = null;
    }
}
