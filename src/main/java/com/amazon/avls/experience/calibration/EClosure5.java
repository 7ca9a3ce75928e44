package com.amazon.avls.experience.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

final class EClosure5 implements View.OnClickListener {
    final CalibrationProgressFragment fragment;

    EClosure5(CalibrationProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.fragment.calibrationActivity.sendUserAction("FIRETV_HOME_CLICKED", new Bundle());
            this.fragment.calibrationActivity.recordHomeState(this.fragment.currentViewType);
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(268435456);
            this.fragment.startActivity(intent);
            this.fragment.calibrationActivity.finish();
            return;
        } catch (Exception e) {
            Log.e(CalibrationProgressFragment.LOG_TAG, "Error handling FireTV Home button click", e);
        }
    }
}
