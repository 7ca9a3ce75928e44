/*
 * Handles the Continue button on the calibration progress screen by branching on the fragment's
 * current view type string. On the error view it reports a troubleshoot-continue action and, if a
 * volume-low error is flagged, increments the fragment's volume-low attempt counter. On the
 * utterance-request view it reports a separate action, and after cluster creation completes it
 * posts a tips troubleshooting option through the activity's controller. Any other view type does
 * nothing, and exceptions are logged rather than rethrown.
 */
package com.amazon.avls.experience.calibration;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.metrics.CalibrationState;

final class ContinueClickListener implements View.OnClickListener {
    final CalibrationProgressFragment fragment;

    ContinueClickListener(CalibrationProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // A null currentViewType makes this equals call throw, and the catch block below logs
            // it, so the click is ignored.
            if (this.fragment.currentViewType.equals("SHOW_ERROR")) {
                this.fragment.calibrationActivity.sendUserAction("TROUBLESHOOT_CONTINUE_CLICKED", new Bundle());
                if (this.fragment.hasVolumeLowError) {
                    // The counter lives on the fragment and is shared state: RetryClickListener
                    // resets it through resetVolumeLowAttemptCount when a retry starts.
                    this.fragment.volumeLowAttemptCount++;
                    Log.i(CalibrationProgressFragment.LOG_TAG, "Volume low fix attempt count: " + this.fragment.volumeLowAttemptCount);
                }
            } else {
                if (this.fragment.currentViewType.equals("REQUEST_USER_UTTERANCE")) {
                    this.fragment.calibrationActivity.sendUserAction("USER_UTTERANCE_CONTINUE_CLICKED", new Bundle());
                    return;
                }
                if (this.fragment.currentViewType.equals("SHOW_CLUSTER_CREATION_COMPLETE")) {
                    String title = this.fragment.calibrationActivity.getString(R.string.aht3_arc_tips_title_text);
                    String body = this.fragment.calibrationActivity.getString(R.string.aht3_arc_tips_body_text);
                    CalibrationState finishedState = CalibrationState.CLUSTER_CREATION_FINISHED_STATE;
                    // The tips title and body come from string resources, and the finished-state
                    // label is passed as the third argument.
                    this.fragment.calibrationActivity.getController().postTroubleshootingOption(title, body, finishedState.label);
                }

            }
        } catch (Exception e) {
            Log.e(CalibrationProgressFragment.LOG_TAG, "Error handling continue button click", e);
        }
    }
}
