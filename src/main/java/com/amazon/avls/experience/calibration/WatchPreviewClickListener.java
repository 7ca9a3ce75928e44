/*
 * Handles the Watch Preview button. It reports the click and records a UX-flow metric from the
 * current view's state to the watch-preview-initiated state, including the bundle and edit flags
 * but not the device list. It then opens WelcomeActivity with a flag asking it to show the
 * preview, and finishes the calibration activity. Exceptions at any step are logged and stop the
 * remaining steps.
 */
package com.amazon.avls.experience.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazon.avls.experience.WelcomeActivity;
import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;

import java.util.HashMap;

final class WatchPreviewClickListener implements View.OnClickListener {
    final CalibrationProgressFragment fragment;

    WatchPreviewClickListener(CalibrationProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.fragment.calibrationActivity.sendUserAction("WATCH_PREVIEW_CLICKED", new Bundle());
            CalibrationEventParams eventParams = new CalibrationEventParams();
            eventParams.sessionId = this.fragment.calibrationActivity.sessionId;
            // fromEvent maps the current view type string to a calibration state whose label
            // becomes the source.
            eventParams.sourceState = CalibrationState.fromEvent(this.fragment.currentViewType).label;
            eventParams.destState = CalibrationState.WATCH_PREVIEW_INITIATED_STATE.label;
            HashMap<String, String> metricMap = eventParams.withBundle(this.fragment.calibrationActivity.isBundle).withEdit(this.fragment.calibrationActivity.isEdit).toMap();
            this.fragment.calibrationActivity.recordAhtUxFlowMetric(metricMap);
            Intent intent = new Intent(this.fragment.requireActivity(), WelcomeActivity.class);
            // The aht3_show_preview extra tells WelcomeActivity to open on the preview.
            intent.putExtra("aht3_show_preview", true);
            this.fragment.startActivity(intent);
            // Finishing calibration after the launch means Back from the preview does not return
            // to it.
            this.fragment.calibrationActivity.finish();
        } catch (Exception e) {
            Log.e(CalibrationProgressFragment.LOG_TAG, "Error handling watch preview button click", e);
        }
    }
}
