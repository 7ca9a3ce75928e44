/*
 * Each test builds one of these before starting an activity, so the app's bind calls get the
 * in-process service objects held in the public fields. The test then configures those objects and
 * reads back what the app sent them.
 */
package com.amazon.avls.experience;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.amazon.ftvcalibrationservice.calibration.CalibrationService;
import com.amazon.whad.WhadService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The device's part under Robolectric: the stand-ins of stubs/ bound for their components, and
 * com.amazon.whas.API_COMMUNICATION granted, as the Fire TV does.
 */
public final class FireTvDevice {
    public final WhadService whad = new WhadService();
    public final CalibrationService calibrationService = new CalibrationService();

    public FireTvDevice() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        ComponentName whadName = new ComponentName("com.amazon.whad", "com.amazon.whad.WhadService");
        // The WHAD binding is registered for an intent that names only the component.
        application.setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(whadName), whadName, whad);
        ComponentName calibrationName = new ComponentName("com.amazon.ftvcalibrationservice",
                "com.amazon.ftvcalibrationservice.calibration.CalibrationService");
        // The calibration binding is registered for an intent carrying this action as well as the
        // component.
        application.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.amazon.calibration.service.CALIBRATION_SERVICE").setComponent(calibrationName),
                calibrationName, calibrationService);
        // Tests that need the permission missing deny it again after construction.
        application.grantPermissions("com.amazon.whas.API_COMMUNICATION");
        application.setUnbindServiceCallsOnServiceDisconnected(false); // as Android: only a lost service disconnects
    }
}
