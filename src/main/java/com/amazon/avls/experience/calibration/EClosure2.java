package com.amazon.avls.experience.calibration;

import android.util.Log;
import android.view.View;

import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;

import java.util.HashMap;

final class EClosure2 implements View.OnClickListener {
    final CalibrationProgressFragment fragment;

    EClosure2(CalibrationProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.fragment.currentViewType.equals("SHOW_GENERIC_SW_FAILURE")) {
                Log.i(CalibrationProgressFragment.LOG_TAG, "Retry button clicked");
                CalibrationProgressFragment currentFragment = this.fragment;
                currentFragment.failureCount = (1 + currentFragment.failureCount);
                CalibrationActivity calibrationActivity = this.fragment.calibrationActivity;
                calibrationActivity.bindCalibrationService();
                calibrationActivity.connectWha(calibrationActivity.whaServiceListener);
                CalibrationProgressFragment.access$700(this.fragment);
                CalibrationEventParams eventParams = new CalibrationEventParams();
                eventParams.sessionId = this.fragment.calibrationActivity.sessionId;
                eventParams.sourceState = CalibrationState.fromEvent(this.fragment.currentViewType).label;
                eventParams.destState = CalibrationState.RETRY_INITIATED_STATE.label;
                HashMap<String, String> metricMap = eventParams.withBundle(this.fragment.calibrationActivity.isBundle).withEdit(this.fragment.calibrationActivity.isEdit).withDevices(this.fragment.deviceAdapter.devices).toMap();
                this.fragment.calibrationActivity.recordAhtUxFlowMetric(metricMap);
            }
            return;
        } catch (Exception e) {
            Log.e(CalibrationProgressFragment.LOG_TAG, "Error handling retry button click", e);
        }
    }
}
