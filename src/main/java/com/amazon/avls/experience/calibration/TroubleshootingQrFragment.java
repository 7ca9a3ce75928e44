/*
 * Shows one troubleshooting screen whose title, body text and state come from the fragment
 * arguments that CalibrationPresenter.showFallbackOption fills in. Its single button opens the
 * home theater settings activity named in an explicit intent. Before that activity starts, the
 * button records a state-transition metric from the stored state to the settings state, and
 * afterwards it finishes the calibration activity.
 */
package com.amazon.avls.experience.calibration;

import android.content.ComponentName;
import android.content.Context;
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
 * Troubleshooting Qr Fragment
 */
public class TroubleshootingQrFragment extends Fragment {

    private static final String logTag = LogUtils.tagFor(TroubleshootingQrFragment.class);

    /**
     * Filled from the arguments in onCreateView and read by the click listener as the metric
     * source state, so it is "" only until the view is created.
     */
    private String troubleshootingState = "";

    // On Click listener for AHT settings button
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any exception here, including a failed cast when the host is not a
            // CalibrationActivity, is only logged, and the click then has no effect.
            try {
                // Get context
                Context context = requireActivity();

                // The host must be a CalibrationActivity, which supplies the sessionId, the bundle
                // and edit flags, and the metric recorder.
                CalibrationActivity activity = (CalibrationActivity) context;

                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.amazon.whasettings", "com.amazon.whasettings.hometheater.HomeTheaterActivity"));
                // resolveActivity returns null when nothing installed matches the explicit
                // component, so the metric, the launch and finish() are all skipped.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // Emit troubleshooting to AHT Settings state transition
                    CalibrationEventParams params = new CalibrationEventParams();
                    // SessionId
                    params.sessionId = activity.sessionId;
                    // sourceState
                    params.sourceState = troubleshootingState;
                    // destState param
                    params.destState = CalibrationState.NAVIGATE_TO_AHT_SETTINGS_STATE.label;
                    // inCalibrationBundle
                    HashMap<String, String> paramMap = params.withBundle(activity.isBundle)
                            .withEdit(activity.isEdit)
                            .toMap();
                    // The steps run in a fixed order: record the metric, start settings, then
                    // finish the calibration activity, so the user does not come back to this
                    // screen.
                    activity.recordAhtUxFlowMetric(paramMap);
                    TroubleshootingQrFragment.this.startActivity(intent);
                    activity.finish();
                } else {
                    Log.e(logTag, "whasettings app not found");
                }
            } catch (Exception ex) {
                Log.e(logTag, "Error launching whasettings app", ex);
            }

        }
    };

    /**
     * Inflates the troubleshooting QR layout and fills it from the arguments
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.aht3_cs_qr, container, false);
        // Retrieve the arguments
        Bundle args = this.getArguments();
        // Extract arguments
        String troubleshootingTitle = args.getString("TroubleshootingOptionTitle");
        // getArguments() must be set with these three keys before the view is created, as the
        // presenter does.
        String troubleshootingContent = args.getString("TroubleshootingOptionContent");
        troubleshootingState = args.getString("TroubleshootingOptionState");


        // Set view references
        TextView titleView = view.findViewById(R.id.title);
        TextView bodyView = view.findViewById(R.id.body);
        // This button also gets focus at the end of onCreateView, so key navigation starts on it.
        Button btn1 = view.findViewById(R.id.button_1);

        // Update original views
        titleView.setText(troubleshootingTitle);
        bodyView.setText(troubleshootingContent);

        // Set button text
        btn1.setText(R.string.aht3_aht_settings_button_text);

        // Set the click listener to the AHT settings button
        btn1.setOnClickListener(settingsClickListener);

        // Set focus on the button
        btn1.requestFocus();

        return view;
    }

}
