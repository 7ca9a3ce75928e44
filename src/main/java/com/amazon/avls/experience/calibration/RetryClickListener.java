/*
 * Handles the Retry button, acting only while the generic software-failure view is shown. It
 * counts the failure on the fragment and rebinds the calibration service and WHA connection. It
 * resets the volume-low attempt counter and records a UX-flow metric moving from the current state
 * to the retry-initiated state. The metric includes the bundle and edit flags and the adapter's
 * device list, and exceptions are logged without rethrowing.
 */
package com.amazon.avls.experience.calibration;

import android.util.Log;
import android.view.View;

import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;

import java.util.HashMap;

final class RetryClickListener implements View.OnClickListener {
    final CalibrationProgressFragment fragment;

    RetryClickListener(CalibrationProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Clicks in any other view type are ignored.
            if (this.fragment.currentViewType.equals("SHOW_GENERIC_SW_FAILURE")) {
                Log.i(CalibrationProgressFragment.LOG_TAG, "Retry button clicked");
                this.fragment.failureCount++;
                CalibrationActivity calibrationActivity = this.fragment.calibrationActivity;
                calibrationActivity.bindCalibrationService();
                calibrationActivity.connectWha(calibrationActivity.whaServiceListener);
                // Resetting here makes volume-low attempts, which ContinueClickListener counts,
                // start from zero for the new run.
                CalibrationProgressFragment.resetVolumeLowAttemptCount(this.fragment);
                CalibrationEventParams eventParams = new CalibrationEventParams();
                eventParams.sessionId = this.fragment.calibrationActivity.sessionId;
                // The source state is derived from the view type the failure was shown in.
                eventParams.sourceState = CalibrationState.fromEvent(this.fragment.currentViewType).label;
                eventParams.destState = CalibrationState.RETRY_INITIATED_STATE.label;
                // The device list is passed as the adapter holds it, so the metric reflects the
                // order and states at the moment of retry.
                HashMap<String, String> metricMap = eventParams.withBundle(this.fragment.calibrationActivity.isBundle).withEdit(this.fragment.calibrationActivity.isEdit).withDevices(this.fragment.deviceAdapter.devices).toMap();
                this.fragment.calibrationActivity.recordAhtUxFlowMetric(metricMap);
            }
        } catch (Exception e) {
            Log.e(CalibrationProgressFragment.LOG_TAG, "Error handling retry button click", e);
        }
    }
}
