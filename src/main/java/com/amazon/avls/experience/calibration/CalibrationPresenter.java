package com.amazon.avls.experience.calibration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.device.KnownDevice;
import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;
import com.amazon.avls.experience.util.LogUtils;
import com.amazon.calibration.ui.CalibrationUiCallback;
import com.amazon.calibration.ui.CalibrationUiController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Presenter for calibration activity
 */
public class CalibrationPresenter extends CalibrationUiController.CalibrationUiControllerStub {
    /**
     * Created on first cluster request and bound to the main looper, so the timeout callback runs
     * on the UI thread like the other fragment work.
     */
    Handler handler;
    static final String logTag = LogUtils.tagFor(CalibrationPresenter.class);
    private CalibrationUiCallback callback;
    final MutableLiveData<ArrayList<DeviceState>> deviceStateListCache = new MutableLiveData<>();
    /**
     * Only ever set to string literals, so the equals calls on it cannot throw.
     * SHOW_CALIBRATION_COMPLETE and SHOW_CLUSTER_CREATION_COMPLETE make the class ignore later
     * error commands and device updates.
     */
    String currentView = "";
    /**
     * Built at most once, in showFragment. Later progress commands reuse this instance and ignore
     * their device bundle.
     */
    private CalibrationProgressFragment progressFragment = null;
    boolean calibrationComplete = false;
    boolean fallbackConfigReceived = false;
    boolean clusterCreated = false;
    /**
     * Guards clusterCreated between the request in createOrEditCluster and the delayed timeout
     * check.
     */
    final Object lock = new Object();
    final CalibrationActivity activity;


    /**
     * deviceStateList must be non-null because its size is read right away. LiveData.setValue
     * throws off the main thread, so the constructor must run on the UI thread.
     */
    public CalibrationPresenter(CalibrationActivity activity, ArrayList<DeviceState> deviceStateList) {
        this.activity = activity;
        deviceStateListCache.setValue(deviceStateList);
        Log.i(logTag, "mDeviceStateListCache size in constructor: " + deviceStateListCache.getValue().size());
        // Called on the UI thread, so runOnUiThread runs this at once and the progress fragment is
        // in place before the constructor returns.
        showFragmentOrView("FRAGMENT_CALIBRATION_PROGRESS");
    }

    /**
     * Handles view change commands and navigates to the appropriate fragment or view
     *
     * @param viewState the view identifier to navigate to
     * @param data      data associated with the command
     */
    private void handleCommand(String viewState, Bundle data) {
        // This runs on the UI thread, so the call below runs synchronously and builds
        // progressFragment before it is dereferenced below.
        if (progressFragment == null) {
            showFragmentOrView("FRAGMENT_CALIBRATION_PROGRESS");
        }
        // These three commands come before the completion guard, so they still apply after
        // calibration has completed.
        if (Objects.equals(viewState, "SHOW_CLUSTER_CREATION_COMPLETE")) {
            currentView = "SHOW_CLUSTER_CREATION_COMPLETE";
            progressFragment.setViewState(currentView);
            resetDeviceStates();
            return;
        }
        if (Objects.equals(viewState, "SHOW_FALLBACK_COMPLETE")) {
            currentView = "SHOW_FALLBACK_COMPLETE";
            progressFragment.setViewState(currentView);
            resetDeviceStates();
            return;
        }
        // Unlike the two complete states, a timeout keeps the device flags so the list still shows
        // them.
        if (Objects.equals(viewState, "CLUSTER_CREATION_TIMEOUT")) {
            currentView = "CLUSTER_CREATION_TIMEOUT";
            progressFragment.setViewState(currentView);
            return;
        }
        // From here on, commands are dropped once either completion view is current.
        // SHOW_FALLBACK_COMPLETE is not part of this check.
        if (currentView.equals("SHOW_CALIBRATION_COMPLETE") || currentView.equals("SHOW_CLUSTER_CREATION_COMPLETE")) {
            Log.i(logTag, "Calibration is complete, ignoring error cmds.");
            return;
        }
        // The status value is only logged, and currentView is left unchanged. Fallback mode is set
        // before the cluster request. The flag is set only if that request does not throw, because
        // any exception is caught and logged.
        if (Objects.equals(viewState, "SHOW_FALLBACK_STATUS")) {
            try {
                if (data != null) {
                    int status = data.getInt("status", 0);
                    Log.i(logTag, "Fallback config status received: " + status);
                    activity.setFallbackMode(true);
                    createOrEditCluster();
                    // Set fallback config received flag
                    fallbackConfigReceived = true;
                } else {
                    Log.e(logTag, "Fallback config status params is null");
                }
            } catch (Exception ex) {
                Log.e(logTag, "Error handling fallback config status", ex);
            }
            return;
        }
        // A switch on a null String throws NullPointerException, so viewState must be non-null
        // here.
        switch (viewState) {
            case "SHOW_ERROR":
                currentView = "SHOW_ERROR";
                //get from bundle
                if (data != null) {
                    // Devices not named in the bundle keep their earlier alert flags, but every
                    // device loses its calibrating and done state. This happens only if the bundle
                    // lists at least one device.
                    ArrayList<DeviceState> deviceStateList = deviceStateListCache.getValue();
                    ArrayList<Bundle> bundleList = data.getParcelableArrayList("devices");
                    // get device from list
                    if (bundleList != null && deviceStateList != null) {
                        // update flags
                        for (Bundle deviceData : bundleList) {
                            String deviceId = deviceData.getString("deviceId");
                            boolean volumeLow = deviceData.getBoolean("volumeLow", false);
                            boolean micMuted = deviceData.getBoolean("micMuted", false);
                            boolean placementImproper = deviceData.getBoolean("placementImproper", false);
                            // update DeviceState list
                            for (DeviceState device : deviceStateList) {
                                // once error screen shows, calibration is paused, so not in calibrating state nor in done state.
                                device.isCalibrating = false;
                                device.isCalibrated = false;
                                // A missing deviceId reads as null and matches no device.
                                if (device.deviceId.equals(deviceId)) {
                                    device.volumeLow = volumeLow;
                                    device.micMuted = micMuted;
                                    device.placementImproper = placementImproper;
                                }
                            }
                        }
                        deviceStateListCache.setValue(deviceStateList);
                    }
                }
                progressFragment.setViewState(currentView);
                break;
            case "REQUEST_USER_UTTERANCE":
                currentView = "REQUEST_USER_UTTERANCE";
                progressFragment.setViewState(currentView);
                // The reset must come before the flag below, or it would clear the volumeLow just
                // set. The cached list must be non-null here, since there is no null check.
                resetDeviceStates();
                // update device state list
                ArrayList<DeviceState> deviceStateList = deviceStateListCache.getValue();
                for (DeviceState device : deviceStateList) {
                    if ((DeviceType.getDisplayName(device.deviceType)).equals("Fire TV")) {
                        device.volumeLow = true;
                        break; // only the first Fire TV is flagged
                    }
                }
                deviceStateListCache.setValue(deviceStateList);
                break;
            case "SHOW_GENERIC_SW_FAILURE":
                // Resetting first means only the devices flagged below show as not responding.
                resetDeviceStates();
                String errorMessage = null;
                if (data != null) {
                    errorMessage = data.getString("message");
                    Log.i(logTag, "Generic SW failure with parsed error message: " + errorMessage);
                }
                // deviceNotResponding logic
                if (errorMessage != null) {
                    // non-FireTV devices  being non respnsive in Cluster creation failures use case.
                    // update device state list
                    ArrayList<DeviceState> deviceStates = deviceStateListCache.getValue();
                    if (errorMessage.contains("deviceId missing receiver capability:")) {
                        // Parse the string to extract the device ids after the colon
                        String[] parts = errorMessage.split(": ");
                        if (parts.length != 2) {
                            currentView = "SHOW_GENERIC_SW_FAILURE";
                            progressFragment.setViewState(currentView);
                            return;
                        }
                        String deviceIdsString = parts[1];
                        // Split the device ids by comma and space
                        String[] deviceIdsBlackList = deviceIdsString.split(", ");
                        // Flag corresponding device as not responding based on this list
                        for (String deviceId : deviceIdsBlackList) {
                            // trim any white space
                            deviceId = deviceId.trim();
                            for (DeviceState device : deviceStates) {
                                if (device.deviceId.equals(deviceId)) {
                                    // flag device not responding
                                    device.deviceNotResponding = true;
                                    Log.i(logTag, "Flagged device as not responding: " + deviceId);
                                    break; // once found, no need to continue
                                }
                            }
                        }
                    } else if (errorMessage.contains("the coordinator having no coordinator capability")) {
                        // Flag the first non-FireTV device in the list as not responding, in case of coordinator missing.
                        for (DeviceState device : deviceStates) {
                            // The result depends on list order: the first device not matched by
                            // KnownDevice is flagged.
                            if (!KnownDevice.isKnownDevice(device.deviceType)) {
                                device.deviceNotResponding = true;
                                Log.i(logTag, "Flagged first non-FireTV device (coordinator) as not responding: " + device.deviceId);
                                break;
                            }
                        }
                    }
                    // Written back even when no id matched, which still notifies observers.
                    deviceStateListCache.setValue(deviceStates);
                }
                currentView = "SHOW_GENERIC_SW_FAILURE";
                progressFragment.setViewState(currentView);
                break;
            default:
                Log.e(logTag, "Unknown view ID: " + viewState);
                break;
        }
    }

    /**
     * Post troubleshooting option to UI
     *
     * @param title        The title of the troubleshooting option
     * @param stepsContent The content of the troubleshooting option
     * @param state        The state of the troubleshooting option
     */
    public final void postTroubleshootingOption(String title, String stepsContent, String state) {
        // Fragment transactions must run on the main thread, so callers on other threads go
        // through runOnUiThread.
        activity.runOnUiThread(() -> showTroubleshootingOption(title, stepsContent, state));
    }

    /**
     * Post fallback option to UI
     *
     * @param title        The title
     * @param stepsContent The content of the fallback option
     * @param state        The state of the fallback option
     */
    public final void postFallbackOption(String title, String stepsContent, String state) {
        activity.runOnUiThread(() -> showFallbackOption(title, stepsContent, state));
    }

    /**
     * Displays the troubleshooting option steps
     *
     * @param title        The title of the troubleshooting option
     * @param stepsContent The content of the troubleshooting option
     * @param state        The state of the troubleshooting option
     */
    private void showTroubleshootingOption(String title, String stepsContent, String state) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // Prepare bundle
        Bundle bundle = new Bundle();
        bundle.putString("TroubleshootingOptionTitle", title);
        bundle.putString("TroubleshootingOptionContent", stepsContent);
        bundle.putString("TroubleshootingOptionState", state);
        // fragment instance
        TroubleshootingFragment troubleshootingFragment = new TroubleshootingFragment();
        troubleshootingFragment.setArguments(bundle);
        // Create a fragment transaction
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Nothing goes on the back stack, so Back does not return to the progress screen.
        transaction.disallowAddToBackStack();
        // Remove other fragment from being visible
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Show the new added Fragment
        transaction.replace(R.id.fragment_container, troubleshootingFragment);
        // Commit the transaction
        transaction.commit();
        // Runs the transaction now, so the next findFragmentById already sees the new fragment.
        // The updateDeviceState and updateDeviceFlags checks rely on this.
        fragmentManager.executePendingTransactions();
        Log.i(logTag, "Calibration done, Continue to set fragment to ArcTipsFragment");

    }

    /**
     * Displays the fallback option
     *
     * @param title        The title of the fallback option
     * @param stepsContent The content of the fallback option
     * @param state        The state of the fallback option
     */
    private void showFallbackOption(String title, String stepsContent, String state) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // Prepare bundle
        Bundle bundle = new Bundle();
        bundle.putString("TroubleshootingOptionTitle", title);
        bundle.putString("TroubleshootingOptionContent", stepsContent);
        bundle.putString("TroubleshootingOptionState", state);
        // fragment instance
        TroubleshootingQrFragment troubleshootingFragment = new TroubleshootingQrFragment();
        troubleshootingFragment.setArguments(bundle);
        // Create a fragment transaction
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.disallowAddToBackStack();
        // Remove other fragment from being visible
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Show the new added Fragment
        transaction.replace(R.id.fragment_container, troubleshootingFragment);
        // Commit the transaction
        transaction.commit();
        fragmentManager.executePendingTransactions();
        Log.i(logTag, "Fallback config done, set fragment to TroubleShootOptionsFragment");
    }

    /**
     * Checks if any mic is muted
     *
     * @return true if any mic is muted, false otherwise
     */
    private boolean isAnyMicMuted() {
        // Returns false for an empty list. The cache must be non-null.
        for (DeviceState device : deviceStateListCache.getValue()) {
            if (device.micMuted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Show a fragment or view, and notify callback.
     *
     * @param whichOne Fragment or view to show
     * @param data     Bundle associated with the fragment or view
     */
    private void showFragment(String whichOne, Bundle data) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        Fragment fragment = null;

        switch (whichOne) {
            // Loading and progress share one fragment. Both record currentView as
            // FRAGMENT_CALIBRATION_PROGRESS.
            case "FRAGMENT_LOADING":
            case "FRAGMENT_CALIBRATION_PROGRESS":
                // DO NOT navigate to FRAGMENT_CALIBRATION_PROGRESS if calibration is complete
                if (currentView.equals("SHOW_CALIBRATION_COMPLETE") || currentView.equals("SHOW_CLUSTER_CREATION_COMPLETE")) {
                    Log.i(logTag, "Calibration is complete, ignoring FRAGMENT_CALIBRATION_PROGRESS cmd.");
                    break;
                }
                currentView = "FRAGMENT_CALIBRATION_PROGRESS";
                // The device bundle is applied only when the fragment is first built. Matching
                // devices take the calibrating and done state from the bundle and have all alert
                // flags cleared.
                if (progressFragment == null) {
                    progressFragment = new CalibrationProgressFragment();
                    Bundle args = new Bundle();
                    if (data != null) {
                        Log.i(logTag, "Device state list bundle: " + data);
                        Log.i(logTag, "Device state list bundle size: " + data.size());
                        ArrayList<Bundle> bundleList = data.getParcelableArrayList("devices");
                        if (bundleList != null) {
                            // update device state list
                            ArrayList<DeviceState> deviceStateList = deviceStateListCache.getValue();
                            for (Bundle deviceData : bundleList) {
                                String deviceId = deviceData.getString("deviceId");
                                boolean isCalibrating = deviceData.getBoolean("isCalibrating", false);
                                boolean isCalibrated = deviceData.getBoolean("isCalibrated", false);
                                for (DeviceState device : deviceStateList) {
                                    if (device.deviceId.equals(deviceId)) {
                                        device.isCalibrating = isCalibrating;
                                        device.isCalibrated = isCalibrated;
                                        // Reset all alert icons
                                        device.volumeLow = false;
                                        device.micMuted = false;
                                        device.placementImproper = false;
                                        break;
                                    }
                                }
                            }
                            deviceStateListCache.setValue(deviceStateList);
                        }
                        Log.i(logTag, "mDeviceStateListCache size: " + deviceStateListCache.getValue().size());
                    }
                    args.putParcelableArrayList("devices", deviceStateListCache.getValue());
                    progressFragment.setArguments(args);
                } else if (!isAnyMicMuted()) {
                    // the view state and cached device states are kept while a mic is muted in the error screen
                    progressFragment.setViewState("FRAGMENT_CALIBRATION_PROGRESS");
                    resetDeviceStates(); // reset cached device state to inital state before we get any device state updates.
                }
                fragment = progressFragment;
                break;
            default:
                handleCommand(whichOne, data);
                break;
        }
        // Replace the current fragment with the new fragment
        if (fragment != null && fragment != currentFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.disallowAddToBackStack();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
            fragmentManager.executePendingTransactions();
            try {
                if (callback != null) {
                    callback.onFragmentTransitionComplete(whichOne);
                }
            } catch (RemoteException ex) {
                Log.e(logTag, "Error notifying fragment transition complete", ex);
            }
        }
    }

    /**
     * Navigate to the fragment
     */
    final void showFragmentOrView(String whichOne) {
        try {
            // Always sends null params, so a progress fragment built this way starts from the
            // cached list unchanged.
            sendCommand(whichOne, null);
        } catch (RemoteException ex) {
            Log.e(logTag, "Error setting up fragment or view", ex);
        }

    }

    private void updateDeviceState(Bundle data) {
        // Get current fragment
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Updates arriving while another fragment is shown are dropped, and the cache is left
        // unchanged too.
        if (!(current instanceof CalibrationProgressFragment))
            return;
        // This local shadows the field of the same name. It is the fragment actually in the
        // container.
        CalibrationProgressFragment progressFragment = (CalibrationProgressFragment) current;
        ArrayList<DeviceState> deviceStateList = deviceStateListCache.getValue();
        String deviceId = data.getString("deviceId");
        boolean isCalibrating = data.getBoolean("isCalibrating", false);
        boolean isCalibrated = data.getBoolean("isCalibrated", false);
        // Only the first device with this id is updated.
        for (DeviceState device : deviceStateList) {
            if (device.deviceId.equals(deviceId)) {
                device.isCalibrating = isCalibrating;
                device.isCalibrated = isCalibrated;
                break;
            }
        }
        deviceStateListCache.setValue(deviceStateList);
        progressFragment.setViewState("FRAGMENT_CALIBRATION_PROGRESS");
        if (progressFragment.deviceAdapter != null) {
            progressFragment.deviceAdapter.updateDeviceState(deviceId, isCalibrating, isCalibrated);
        }
        Log.i(logTag, "Update device state for: deviceId = " + deviceId);
        Log.i(logTag, "Update device state for: isCalibrating = " + isCalibrating);
    }

    private void updateDeviceFlags(Bundle data) {
        // Get current fragment
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (!(current instanceof CalibrationProgressFragment))
            return;
        CalibrationProgressFragment progressFragment = (CalibrationProgressFragment) current;
        ArrayList<DeviceState> deviceStateList = deviceStateListCache.getValue();
        String deviceId = data.getString("deviceId");
        boolean volumeLow = data.getBoolean("volumeLow", false);
        boolean micMuted = data.getBoolean("micMuted", false);
        boolean placementImproper = data.getBoolean("placementImproper", false);
        for (DeviceState device : deviceStateList) {
            if (device.deviceId.equals(deviceId)) {
                device.volumeLow = volumeLow;
                device.micMuted = micMuted;
                device.placementImproper = placementImproper;
                break;
            }
        }
        deviceStateListCache.setValue(deviceStateList);
        // Only the fragment's view state changes. currentView keeps its value, so the completion
        // guards still see the last command.
        progressFragment.setViewState("SHOW_ERROR");
        if (progressFragment.deviceAdapter != null) {
            progressFragment.deviceAdapter.updateDeviceFlags(deviceId, volumeLow, micMuted, placementImproper);
        }
    }

    /**
     * Navigate to the fragment on the UI thread
     *
     * @param whichOne The fragment or view to navigate to
     */
    private void navigateOnUiThread(String whichOne, Bundle data) {
        activity.runOnUiThread(() -> showFragment(whichOne, data));
    }

    /**
     * Send command to navigate to the fragment or view
     *
     * @param command The fragment or view to navigate to
     * @param params  Bundle of parameters associated with the fragment or view
     */
    @Override
    public final void sendCommand(String command, Bundle params) throws RemoteException {
        // command comes from a remote caller, so control characters are stripped before logging.
        // command must be non-null because of the equals call below.
        Log.i(logTag, "Navigate to fragment or view: " + LogUtils.stripControlChars(command));
        // Completion skips showFragment and handleCommand entirely.
        if (command.equals("SHOW_CALIBRATION_COMPLETE")) {
            activity.runOnUiThread(this::onCalibrationComplete);
            return;
        }
        navigateOnUiThread(command, params);
    }

    /**
     * Add a callback to the presenter
     *
     * @param callback The callback to add
     */
    @Override
    public final void addCallback(CalibrationUiCallback callback) {
        // Only one callback is held; adding a new one replaces the previous one.
        this.callback = callback;
    }

    /**
     * Remove a callback from the presenter
     *
     * @param callback The callback to remove
     */
    @Override
    public final void removeCallback(CalibrationUiCallback callback) {
        // Compares binders rather than wrapper objects, so a different proxy for the same remote
        // callback still removes it.
        if (this.callback != null && callback != null && this.callback.asBinder() == callback.asBinder()) {
            this.callback = null;
        }
    }

    /**
     * Get the current calibration state
     *
     * @return The calibration state
     */
    @Override
    public final Bundle getCalibrationState() {
        Bundle calibrationState = new Bundle();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Get the current fragment
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // only report the state while a fragment is shown
        if (fragment != null) {
            if (fragment instanceof CalibrationProgressFragment) {
                calibrationState.putString("fragmentId", "FRAGMENT_CALIBRATION_PROGRESS");
            } else {
                calibrationState.putString("fragmentId", "UNKNOWN_FRAGMENT");
            }
            calibrationState.putString("mCurrentView", currentView);
            calibrationState.putParcelableArrayList("devices", deviceStateListCache.getValue());
        }
        return calibrationState;
    }

    /**
     * Updates device states for the given fragment or view
     *
     * @param stateData Bundle of state data
     * @return The fragment or view to show
     */
    @Override
    public final String updateDeviceStates(Bundle stateData) {
        // stateData must be non-null. Returns null when calibration is complete, otherwise echoes
        // the requested state.
        String state = stateData.getString("fragmentOrViewId");
        Log.i(logTag, "Update device state for: " + state);
        // DO NOT update device states if calibration is complete
        if (currentView.equals("SHOW_CALIBRATION_COMPLETE") || currentView.equals("SHOW_CLUSTER_CREATION_COMPLETE")) {
            Log.i(logTag, "Calibration is complete, ignoring device state updates.");
            return null;
        }
        // DO NOT update device state if there's a mic muted
        if ("FRAGMENT_CALIBRATION_PROGRESS".equals(state) && !isAnyMicMuted()) {
            activity.runOnUiThread(() -> updateDeviceState(stateData));
        }
        if ("SHOW_ERROR".equals(state)) {
            activity.runOnUiThread(() -> updateDeviceFlags(stateData));
        }
        return state;
    }

    /**
     * Reset the device states
     */
    public final void resetDeviceStates() {
        Log.i(logTag, "Resetting device states");
        // Clears all six flags on every device and notifies observers, even when the list is
        // empty.
        ArrayList<DeviceState> deviceStateList = deviceStateListCache.getValue();
        for (DeviceState device : deviceStateList) {
            device.isCalibrating = false;
            device.isCalibrated = false;
            device.volumeLow = false;
            device.micMuted = false;
            device.placementImproper = false;
            device.deviceNotResponding = false;
        }
        deviceStateListCache.setValue(deviceStateList);
    }

    /**
     * Handles the completion of the calibration process
     */
    private void onCalibrationComplete() {
        // Captured before currentView is overwritten, so the metric records where completion came
        // from.
        String sourceState = currentView;
        // Only the first completion leaves fallback mode and requests the cluster. A repeated
        // completion still emits a metric whose source is SHOW_CALIBRATION_COMPLETE.
        if (!currentView.equals("SHOW_CALIBRATION_COMPLETE") && !currentView.equals("SHOW_CLUSTER_CREATION_COMPLETE")) {
            calibrationComplete = true;
            activity.setFallbackMode(false);
            createOrEditCluster();
        }
        currentView = "SHOW_CALIBRATION_COMPLETE";
        // Emit calibration completion metrics
        CalibrationEventParams params = new CalibrationEventParams();
        // SessionId
        params.sessionId = activity.sessionId;
        // sourceState
        params.sourceState = CalibrationState.fromEvent(sourceState).label;
        // destState param
        params.destState = CalibrationState.fromEvent(currentView).label;
        // inCalibrationBundle
        HashMap<String, String> paramMap = params.withBundle(activity.isBundle).withEdit(activity.isEdit).toMap();
        // Post event
        activity.recordAhtUxFlowMetric(paramMap);
    }

    /**
     * Creates or edits a cluster in the Home Audio
     * Starts a timer for cluster creation
     */
    private void createOrEditCluster() {
        // Create cluster and start timer
        activity.setBackNavigationEnabled(false);
        // Back is disabled before the request, so the user cannot leave while it is in flight.
        activity.createOrEditCluster();
        synchronized (lock) {
            // Reset before the timer starts, so only a true value at expiry suppresses the timeout
            // view.
            clusterCreated = false;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Each call posts a new 15 s timeout. Earlier ones are not cancelled, so each fires on its
        // own.
        handler.postDelayed(this::onClusterCreationTimeout, 15000L);
    }

    /**
     * ONLY Handles cluster creation timeout events if cluster is not created
     */
    private void onClusterCreationTimeout() {
        synchronized (lock) {
            if (!clusterCreated) {
                Log.e(logTag, "Cluster creation timed out after 15000 milliseconds");
                // Runs under the lock. On the main looper this navigation runs synchronously, and
                // it comes before the completion guard in handleCommand.
                showFragmentOrView("CLUSTER_CREATION_TIMEOUT");
            }
        }
    }

}
