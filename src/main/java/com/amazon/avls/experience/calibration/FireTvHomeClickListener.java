/*
 * Handles the FireTV Home button: it reports the click, records the current view type as the state
 * left from, launches the home screen in a new task and finishes the calibration activity.
 * Failures at any step are logged and the remaining steps are skipped.
 */
package com.amazon.avls.experience.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

final class FireTvHomeClickListener implements View.OnClickListener {
    final CalibrationProgressFragment fragment;

    FireTvHomeClickListener(CalibrationProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.fragment.calibrationActivity.sendUserAction("FIRETV_HOME_CLICKED", new Bundle());
            // The state is recorded before leaving, while currentViewType still holds the screen
            // the user was on.
            this.fragment.calibrationActivity.recordHomeState(this.fragment.currentViewType);
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // NEW_TASK makes the launcher start in its own task instead of stacking on top of
            // calibration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.fragment.startActivity(intent);
            // Finishing the activity ends calibration, so Back from home does not return to it.
            this.fragment.calibrationActivity.finish();
        } catch (Exception e) {
            Log.e(CalibrationProgressFragment.LOG_TAG, "Error handling FireTV Home button click", e);
        }
    }
}
