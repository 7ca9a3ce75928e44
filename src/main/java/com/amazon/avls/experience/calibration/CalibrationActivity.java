/*
 * Runs the calibration screen. It reads cluster settings and a JSON device list from the launching
 * intent and builds a CalibrationPresenter over a copy of the parsed devices. It then binds the
 * calibration service and WHAD (through WhadServiceManager) in parallel. Each connection callback
 * calls onMaybeUIReady, which acts only once both bound flags are true: it marks calibration as
 * running and hands the presenter to the calibration service. The presenter then drives the flow
 * through the public methods here, and the soft AP listener moves it to its final view when WHAD
 * finishes. onStop resets WHAD state and finishes; onDestroy unbinds and stops the calibration
 * service.
 */
package com.amazon.avls.experience.calibration;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.WhadServiceManager;
import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;
import com.amazon.avls.experience.metrics.MetricKey;
import com.amazon.avls.experience.metrics.MetricsReporter;
import com.amazon.avls.experience.util.LogUtils;
import com.amazon.calibration.ui.CalibrationUiCallback;
import com.amazon.calibration.ui.CalibrationUiController;
import com.amazon.cluster.HomeTheaterType;
import com.amazon.cluster.SoftApSetupListener;
import com.amazon.whad.api.ServiceCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalibrationActivity extends AppCompatActivity {
  static final String logTag = LogUtils.tagFor(CalibrationActivity.class);

  /**
   * Filled by readIntentExtras; the presenter receives a shallow copy of this list, so adding or
   * removing entries here later is not seen by it.
   */
  private List<DeviceState> deviceStates = new ArrayList<>();
  String clusterName = "";
  String clusterId = "";
  /**
   * Holds the same ids as deviceStates, but as a set. Two JSON entries with id "x" give
   * deviceStates size 2 and deviceIds size 1, and only deviceIds feeds createOrEditCluster.
   */
  Set<String> deviceIds = new HashSet<>();
  boolean isEdit;
  /**
   * Device count of the cluster being edited, 0 when the extra is absent; only
   * hasAllExistingDevices reads it.
   */
  private int existingClusterSize;
  String sessionId;
  boolean isBundle;

  private String devicesJson;

  private CalibrationUiController.CalibrationUiControllerStub controller;
  private CalibrationUiCallback calibrationService;
  private Context appContext;

  /**
   * Set true by the connection callbacks and cleared on disconnect or in unbindServices;
   * onMaybeUIReady waits for both flags.
   */
  private boolean isBoundToCalibrationService = false;
  private boolean isBoundToWhaService = false;
  WhadServiceManager homeAudioManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Every MetricsReporter call uses appContext, including the parse-failure report inside
    // readIntentExtras, so it must be set before that call.
    appContext = getApplicationContext();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calibration);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // A missing intent, a missing devices extra or malformed JSON finishes the activity before any
    // service is bound. controller then stays null, which makes unbindServices skip the
    // calibration unbind during onDestroy.
    if (!readIntentExtras()) {
      Log.e(logTag, "Failed to parse devices from intent");
      finish();
      return;
    }

    HashMap<String, String> metricData = new HashMap<>();
    metricData.put("device_count", String.valueOf(deviceStates.size()));
    // getStringExtra returns null for an absent extra, so null is reported as an empty string.
    metricData.put("cluster_name", clusterName != null ? clusterName : "");
    metricData.put("cluster_id", clusterId != null ? clusterId : "");
    metricData.put("is_edit", String.valueOf(isEdit));

    MetricsReporter.reportEvent(
        appContext,
        MetricKey.CALIBRATION_ACTIVITY_STARTED_ID.value,
        MetricKey.CALIBRATION_ACTIVITY_STARTED_NAME.value,
        metricData);

    controller = new CalibrationPresenter(this, new ArrayList<>(deviceStates));

    // Both bindings start here, and their callbacks can arrive in either order; that is why
    // onMaybeUIReady checks both flags.
    bindCalibrationService();
    connectWha(this.whaServiceListener);
  }

  private boolean readIntentExtras() {
    Intent intent = getIntent();
    if (intent == null) return false;

    clusterName = intent.getStringExtra("clusterName");
    clusterId = intent.getStringExtra("clusterId");
    // A missing extra means a new cluster, not an edit.
    isEdit = intent.getBooleanExtra("isEdit", false);
    sessionId = intent.getStringExtra("sessionId");
    isBundle = intent.getBooleanExtra("isBundle", false);
    existingClusterSize = intent.getIntExtra("existingClusterSize", 0);
    Log.d(
        logTag,
        "clusterName = "
            + clusterName
            + ", clusterId = "
            + clusterId
            + ", isAHT3Edit = "
            + isEdit);

    devicesJson = intent.getStringExtra("devices");
    // With no device list there is nothing to calibrate, so the caller treats this as a parse
    // failure.
    if (devicesJson == null) return false;

    try {
      // Each element needs deviceId, deviceType and deviceDisplayName strings; getString throws
      // JSONException on a missing key, which aborts the whole parse. Devices added before the bad
      // element stay in the collections, but the activity finishes anyway.
      JSONArray devicesArray = new JSONArray(devicesJson);
      for (int i = 0; i < devicesArray.length(); i++) {
        JSONObject deviceObj = devicesArray.getJSONObject(i);
        String deviceId = deviceObj.getString("deviceId");
        String deviceType = deviceObj.getString("deviceType");
        String deviceDisplayName = deviceObj.getString("deviceDisplayName");
        DeviceState d = new DeviceState(deviceId, deviceType, deviceDisplayName);
        deviceStates.add(d);
        Log.i(
            logTag,
            "Device: " + d.deviceId + ", Type: " + d.deviceType + " " + deviceDisplayName);
        deviceIds.add(deviceId);
      }
      Log.i(logTag, "deviceStateListTemplate size: " + deviceStates.size());
      return true;
    } catch (JSONException e) {
      // Parse failures are reported as a metric with the exception message, or "unknown" when it
      // has none.
      HashMap<String, String> errorData = new HashMap<>();
      errorData.put("error_message", e.getMessage() != null ? e.getMessage() : "unknown");
      MetricsReporter.reportEvent(
          appContext,
          MetricKey.CALIBRATION_DEVICES_PARSED_FAILURE_ID.value,
          MetricKey.CALIBRATION_DEVICES_PARSED_FAILURE_NAME.value,
          errorData);
      Log.e(logTag, "Error parsing devices JSON", e);
    }
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.i(logTag, "onStart");
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.i(logTag, "onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.i(logTag, "onPause");
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    Log.i(logTag, "onSaveInstanceState");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.i(logTag, "onStop");

    // Any metric recorded after this point carries a null session id.
    sessionId = null;

    // The calibration service is told the UI is gone only while its binder is connected.
    if (isBoundToCalibrationService) {
      try {
        calibrationService.onCalibrationFinished();
      } catch (RemoteException e) {
        Log.e(logTag, "Failed to notify UI destroyed", e);
      }
    }

    // Only with WHAD connected: calibration status is switched off and the provisional candidate
    // cluster is cleared.
    if (isBoundToWhaService) {
      Log.i(logTag, "Resetting calibration status and clearing candidate HT");
      setCalibrating(false);
      // Clears the candidate cluster by sending an empty device list
      try {
        homeAudioManager.whadService.setProvisionalCandidateCluster(
            new ArrayList<>(), HomeTheaterType.UNKNOWN);
      } catch (RemoteException e) {
        Log.i(WhadServiceManager.TAG, "Failed to clear provisional candidate cluster from WHAD");
      }
    }

    // The screen is never left in the background. Stopping always finishes it, so onDestroy
    // follows and unbinds both services.
    finish();
  }

  @Override
  protected void onUserLeaveHint() {
    Log.d(logTag, "onUserLeaveHint");
    // Leaving through Home or a task switch records a flow metric ending in HOME_STATE, with no
    // known source view.
    recordHomeState((String) null);
  }

  @Override
  public void onBackPressed() {
    // Back presses are ignored
  }

  /**
   * Receives the binding made in bindCalibrationService. Connecting wraps the binder as a
   * CalibrationUiCallback and tries onMaybeUIReady.
   */
  private final ServiceConnection calibrationServiceConnection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
      Log.i(logTag, "Connected to Calibration Service");
      calibrationService = CalibrationUiCallback.CalibrationUiCallbackStub.asInterface(service);
      isBoundToCalibrationService = true;
      onMaybeUIReady();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
      Log.i(logTag, "Disconnected from Calibration Service");
      // With the reference cleared, sendUserAction drops actions until the service connects again.
      calibrationService = null;
      isBoundToCalibrationService = false;
    }

    @Override
    public final void onNullBinding(ComponentName name) {
      // With a null binding, onServiceConnected never fires, so the UI is never reported ready;
      // only the failure metric is sent.
      Log.e(logTag, "Calibration service returned null binding");
      HashMap<String, String> errorData = new HashMap<>();
      errorData.put("error_message", "Service returned null binding");
      MetricsReporter.reportEvent(
          appContext,
          MetricKey.CALIBRATION_SERVICE_BIND_FAILURE_ID.value,
          MetricKey.CALIBRATION_SERVICE_BIND_FAILURE_NAME.value,
          errorData);
    }
  };

  /**
   * Registered in connectWha. It supplies the WHAD half of the two-flag check in onMaybeUIReady.
   */
  final ServiceCallbacks.Listener whaServiceListener =
      new ServiceCallbacks.Listener() {

        @Override
        public final void onConnected() {
          Log.i(logTag, "Connected to WHA Service");
          isBoundToWhaService = true;
          onMaybeUIReady();
        }

        @Override
        public final void onDisconnected() {
          Log.i(logTag, "Disconnected from WHA Service");
          isBoundToWhaService = false;
        }
      };

  /**
   * Registered with WHAD in connectWha and removed in unbindServices. Updates that are not
   * finished are ignored. On a finished update it marks the cluster as created and cancels the
   * presenter's pending handler work. It then shows the creation-complete view if calibration has
   * completed, otherwise the fallback-complete view if a fallback config arrived. If neither
   * holds, only the flag and the cancellation take effect.
   */
  private SoftApSetupListener softApStatusCallback =
      new SoftApSetupListener.Stub() {
        @Override
        public final void onSoftApSetupChanged(boolean finished) {
          Log.i(logTag, String.format("SoftAP Status Changed to %b", finished));
          if (!finished) {
            return;
          }

          CalibrationPresenter presenter = getController();
          if (presenter != null) {
            // clusterCreated is written under the presenter's lock object.
            synchronized (presenter.lock) {
              presenter.clusterCreated = true;
            }
            if (presenter.handler != null) {
              // Passing null removes every queued callback and message on the presenter's handler.
              presenter.handler.removeCallbacksAndMessages(null);
            }

            // calibrationComplete wins when both it and fallbackConfigReceived are set.
            if (presenter.calibrationComplete) {
              Log.i(
                  CalibrationPresenter.logTag,
                  "onSoftAPSetupFinished: Calibration and cluster creation finished, creation complete.");
              presenter.showFragmentOrView("SHOW_CLUSTER_CREATION_COMPLETE");
            } else if (presenter.fallbackConfigReceived) {
              Log.i(
                  CalibrationPresenter.logTag,
                  "onSoftAPSetupFinished due to fallback config: transitioning to FALLBACK_COMPLETE view.");
              // Records the move from the presenter's current view to the fallback-config state,
              // tagged with this session's bundle and edit flags.
              CalibrationEventParams fallbackMetric = new CalibrationEventParams();
              fallbackMetric.sessionId = presenter.activity.sessionId;
              fallbackMetric.sourceState =
                  CalibrationState.fromEvent(presenter.currentView).label;
              fallbackMetric.destState = CalibrationState.SET_FALLBACK_CONFIG_STATE.label;
              HashMap<String, String> paramMap =
                  fallbackMetric
                      .withBundle(presenter.activity.isBundle)
                      .withEdit(presenter.activity.isEdit)
                      .toMap();
              presenter.activity.recordAhtUxFlowMetric(paramMap);
              presenter.showFragmentOrView("SHOW_FALLBACK_COMPLETE");
              // Reset so that a later finished update does not repeat the fallback transition.
              presenter.fallbackConfigReceived = false;
            }
          }
        }
      };

  /**
   * Called from the connection callbacks of the WHA and calibration services. Once both are
   * bound, marks calibration as running, hands the controller to the calibration service and
   * reports that the UI is ready.
   */
  private void onMaybeUIReady() {
    if (isBoundToWhaService && isBoundToCalibrationService) {
      try {
        // Calibration status is set in WHAD before the controller goes to the calibration service;
        // a RemoteException from either call skips the success metric.
        setCalibrating(true);
        calibrationService.onControllerAttached(controller);
        HashMap<String, String> successData = new HashMap<>();
        successData.put("device_count", String.valueOf(deviceStates.size()));
        successData.put("is_edit", String.valueOf(isEdit));
        MetricsReporter.reportEvent(
            appContext,
            MetricKey.CALIBRATION_UI_READY_ID.value,
            MetricKey.CALIBRATION_UI_READY_NAME.value,
            successData);
        Log.i(logTag, "mCallback.onUIReady(mController); called");
      } catch (RemoteException e) {
        HashMap<String, String> errorData = new HashMap<>();
        errorData.put("error_message", e.getMessage() != null ? e.getMessage() : "unknown");
        errorData.put("device_count", String.valueOf(deviceStates.size()));
        errorData.put("is_edit", String.valueOf(isEdit));
        MetricsReporter.reportEvent(
            appContext,
            MetricKey.CALIBRATION_UI_READY_FAILED_ID.value,
            MetricKey.CALIBRATION_UI_READY_FAILED_NAME.value,
            errorData);
        Log.e(logTag, "Failed to notify UI ready", e);
      }
    } else {
      Log.i(
          logTag,
          "onMaybeUIReady: not bound to both services yet. mIsBoundToWHAService = "
              + isBoundToWhaService
              + "; mIsBoundToCalibrationService = "
              + isBoundToCalibrationService);
    }
  }

  /**
   * Creates a new WhadServiceManager on every call and registers the listener and the soft AP
   * callback. It binds only when not already connected; otherwise it calls the listener at once,
   * so onMaybeUIReady still runs.
   */
  public final void connectWha(ServiceCallbacks.Listener listener) {
    homeAudioManager = new WhadServiceManager(appContext);
    if (listener != null) {
      homeAudioManager.addConnectionListener(listener);
    }
    homeAudioManager.addSoftApListener(softApStatusCallback);
    if (!homeAudioManager.connected.get()) {
      Log.i(logTag, "mHomeAudioManger not connected to WHAD, binding service");
      homeAudioManager.bindWhadService();
    } else {
      listener.onConnected();
    }
  }

  final void bindCalibrationService() {
    Log.i(logTag, "Binding to Calibration Service");

    // Explicit intent naming the service's package and class; the raw devices JSON from the
    // launching intent is forwarded unchanged.
    Intent serviceIntent = new Intent("com.amazon.calibration.service.CALIBRATION_SERVICE");
    serviceIntent.setComponent(
        new ComponentName(
            "com.amazon.ftvcalibrationservice",
            "com.amazon.ftvcalibrationservice.calibration.CalibrationService"));
    if (devicesJson != null) {
      serviceIntent.putExtra("devices", devicesJson);
    }
    // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while bound.
    bindService(serviceIntent, calibrationServiceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Records a flow metric from the given source state into HOME_STATE, using the current session
   * id and the bundle and edit flags.
   */
  public final void recordHomeState(String sourceState) {
    CalibrationEventParams homeStateMetric = new CalibrationEventParams();
    homeStateMetric.sessionId = this.sessionId;
    homeStateMetric.sourceState = CalibrationState.fromEvent(sourceState).label;
    homeStateMetric.destState = CalibrationState.HOME_STATE.label;
    HashMap<String, String> paramMap =
        homeStateMetric.withBundle(isBundle).withEdit(isEdit).toMap();
    recordAhtUxFlowMetric(paramMap);
  }

  /**
   * Forwards a UI action to the calibration service. The action is dropped silently while not
   * connected, and a failed remote call is only logged.
   */
  public final void sendUserAction(String action, Bundle actionData) {
    if (calibrationService != null) {
      try {
        calibrationService.onCalibrationEvent(action, actionData);
      } catch (RemoteException e) {
        Log.e(logTag, "Error sending user action", e);
      }
    }
  }

  public final void recordAhtUxFlowMetric(HashMap<String, String> paramsMap) {
    Log.d(logTag, "recordAhtUxFlowMetric: " + paramsMap);
    MetricsReporter.reportEvent(
        appContext,
        MetricKey.AHT_UX_FLOW_ID.value,
        MetricKey.AHT_UX_FLOW_NAME.value,
        paramsMap);
  }

  /** Forwards the calibration status to the WHA service. */
  public final void setCalibrating(boolean isCalibrating) {
    Log.i(logTag, "onCalibrationStatusChange: calibrating=" + isCalibrating);
    // Before connectWha has run there is no manager, and the status is not sent.
    if (homeAudioManager != null) {
      try {
        homeAudioManager.whadService.setCalibrationStatus(isCalibrating);
      } catch (RemoteException e) {
        Log.i(WhadServiceManager.TAG, "Failed to clear provisional candidate cluster from WHAD");
      }
    }
  }

  /**
   * Forwards mono mode to WHAD; does nothing before connectWha, and a failed remote call is only
   * logged.
   */
  public final void setFallbackMode(boolean isMono) {
    Log.i(logTag, "setMonoMode: monoMode=" + isMono);
    if (homeAudioManager != null) {
      Log.i(WhadServiceManager.TAG, "Setting mono mode = " + isMono);
      try {
        homeAudioManager.whadService.setMonoMode(isMono);
      } catch (RemoteException e) {
        Log.e(WhadServiceManager.TAG, "Unable to call setMonoMode", e);
      }
    }
  }

  /** Back presses are ignored throughout (see onBackPressed), so there is nothing to switch. */
  final void setBackNavigationEnabled(boolean enabled) {
    Log.d(logTag, "setBackNavigationEnabled: " + enabled);
  }

  /**
   * Creates the home theater cluster in WHAD from the calibrated devices, or edits it when isEdit.
   * WHAD reports the end through the soft AP listener (softApStatusCallback).
   */
  final void createOrEditCluster() {
    // Channel mapping is built from a copy of deviceIds. The existing clusterId is sent only when
    // editing; a new cluster gets null.
    Map<String, Set<String>> deviceChannels =
        homeAudioManager.getDeviceChannelMapping(new HashSet<>(deviceIds));
    try {
      homeAudioManager.whadService.createOrEditCluster(clusterName, isEdit ? clusterId : null, deviceChannels);
    } catch (RemoteException e) {
      Log.e(WhadServiceManager.TAG, "Unable to create or edit the home theater cluster", e);
    }
  }

  public final void unbindServices() {
    if (homeAudioManager != null) {
      try {
        // unbindService throws IllegalArgumentException when the connection is no longer
        // registered, so a second call is only logged.
        homeAudioManager.removeSoftApListener(softApStatusCallback);
        homeAudioManager.unbindWhadService();
      } catch (IllegalArgumentException e) {
        Log.w(logTag, "Whad was already unbound");
      }
      isBoundToWhaService = false;
    }
    if (controller != null) { // bound in onCreate, connected or not
      try {
        unbindService(calibrationServiceConnection);
      } catch (IllegalArgumentException e) {
        Log.w(logTag, "Calibration service was already unbound");
      }
      // Flags and reference are cleared even when the unbind threw, so no later call reaches a
      // stale binder.
      isBoundToCalibrationService = false;
      calibrationService = null;
    }
  }

  public final CalibrationPresenter getController() {
    if (controller == null) {
      Log.w(logTag, "CalibrationUIController mController is null");
    }
    return (CalibrationPresenter) controller;
  }

  public final boolean hasAllExistingDevices() {
    // True only for an edit that keeps at least the old device count. With existingClusterSize 3,
    // three or four devices give true and two give false; a new cluster always gives false.
    return isEdit && deviceStates.size() >= existingClusterSize;
  }

  @Override
  public void onDestroy() {
    Log.i(logTag, "onDestroy");
    super.onDestroy();

    // Unbinding comes first because stopService does not end a service that still has bound
    // clients.
    unbindServices();

    Intent stopIntent = new Intent();
    stopIntent.setComponent(
        new ComponentName(
            "com.amazon.ftvcalibrationservice",
            "com.amazon.ftvcalibrationservice.calibration.CalibrationService"));
    stopService(stopIntent);

    if (controller != null) {
      CalibrationPresenter presenter = (CalibrationPresenter) controller;
      if (presenter.handler != null) {
        // Cancels pending handler work and drops the handler, so the soft AP callback's null check
        // then skips its cancellation.
        presenter.handler.removeCallbacksAndMessages(null);
        presenter.handler = null;
      }
    }
  }
}
