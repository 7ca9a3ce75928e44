/*
 * Shows a troubleshooting title and body taken from the fragment arguments, under two buttons. One
 * button opens the launcher home screen and finishes the host activity. The other checks that a
 * home theater settings screen in another app can be resolved, then records a flow metric, opens
 * that screen and finishes the calibration activity. The state argument read when the view is
 * created is reused later as the metric's source state.
 */
package com.amazon.avls.experience.calibration;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.metrics.CalibrationEventParams;
import com.amazon.avls.experience.metrics.CalibrationState;
import com.amazon.avls.experience.util.LogUtils;

import java.util.HashMap;

/**
 * A fragment that displays a response-specific message and instructions for troubleshooting.
 */
public class TroubleshootingFragment extends Fragment {

    private static final String TAG = LogUtils.tagFor(TroubleshootingFragment.class);

    // Set from the arguments when the view is created
    private String troubleshootingState = "";

    /**
     * Creates and populates the layout for the Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aht3_arc_tips_qr, container, false);

        // The arguments must be set, or the getString calls below throw. A missing key gives null
        // rather than an error.
        Bundle bundle = getArguments();

        String troubleshootingTitle = bundle.getString("TroubleshootingOptionTitle");
        String troubleshootingDescription = bundle.getString("TroubleshootingOptionContent");
        // This overwrites the empty default, so an absent key leaves null here, and that null is
        // passed to the metric as is.
        troubleshootingState = bundle.getString("TroubleshootingOptionState");

        TextView title = view.findViewById(R.id.title);
        TextView body = view.findViewById(R.id.body);
        Button button1 = view.findViewById(R.id.button_1);
        Button button2 = view.findViewById(R.id.button_2);

        title.setText(troubleshootingTitle);
        body.setText(troubleshootingDescription);

        button1.setText(R.string.aht3_firetv_home_button_text);
        button1.setOnClickListener(homeButtonListener);
        button1.setVisibility(View.VISIBLE);
        button1.setFocusable(true);
        // Left, up and down point back at this button and right goes to button 2, which keeps
        // D-pad focus on the two buttons.
        button1.setNextFocusLeftId(R.id.button_1);
        button1.setNextFocusRightId(R.id.button_2);
        button1.setNextFocusUpId(R.id.button_1);
        button1.setNextFocusDownId(R.id.button_1);

        button2.setText(R.string.aht3_arc_setup_button_text);
        button2.setOnClickListener(setupButtonListener);
        button2.setVisibility(View.VISIBLE);
        button2.setFocusable(true);
        button2.setNextFocusLeftId(R.id.button_1);
        button2.setNextFocusRightId(R.id.button_2);
        button2.setNextFocusUpId(R.id.button_2);
        button2.setNextFocusDownId(R.id.button_2);
        // The setup button takes initial focus, so it is the default choice.
        button2.requestFocus();

        return view;
    }

    /*
     * Go to FireTV home
     */
    private View.OnClickListener homeButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // MAIN with category HOME resolves to the launcher, and the intent is started in a new
            // task.
            Intent fireTvHome = new Intent("android.intent.action.MAIN");
            fireTvHome.addCategory("android.intent.category.HOME");
            fireTvHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fireTvHome);
            // Finishing removes the calibration screen after the home screen is launched.
            requireActivity().finish();
        }
    };

    /*
     * Open the home theater settings
     */
    private View.OnClickListener setupButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // A host that is not a CalibrationActivity, or a fragment with no activity, throws
                // here, and the catch below logs it.
                CalibrationActivity calibrationActivity = (CalibrationActivity) requireActivity();

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        "com.amazon.whasettings",
                        "com.amazon.whasettings.hometheater.HomeTheaterActivity"));
                // This returns null when no installed activity matches the explicit component. In
                // that case nothing is recorded or launched, and the screen stays as it is.
                if (intent.resolveActivity(calibrationActivity.getPackageManager()) != null) {
                    CalibrationEventParams params = new CalibrationEventParams();
                    params.sessionId = calibrationActivity.sessionId;
                    params.sourceState = troubleshootingState;
                    // The metric records a move from the troubleshooting state to the
                    // settings-navigation state, with the session id and the bundle and edit
                    // flags.
                    params.destState = CalibrationState.NAVIGATE_TO_AHT_SETTINGS_STATE.label;
                    HashMap<String, String> eventParams = params
                            .withBundle(calibrationActivity.isBundle)
                            .withEdit(calibrationActivity.isEdit)
                            .toMap();
                    // The metric is recorded before the launch, so if startActivity throws, the
                    // event is already recorded and the activity is not finished.
                    calibrationActivity.recordAhtUxFlowMetric(eventParams);
                    startActivity(intent);
                    calibrationActivity.finish();
                } else {
                    Log.e(TAG, "whasettings app not found");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error launching whasettings app", e);
            }
        }
    };
}
