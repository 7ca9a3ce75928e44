/*
 * Lets the user set an audio delay with a seek bar, and sends the chosen delay to one of two
 * places. If a bound WholeHomeAudioApi service reports home theater mode, the delay goes to that
 * service; otherwise it goes to the audio HAL through AudioManager and is saved in shared
 * preferences. onResume binds the service and starts a background handler thread, and onPause
 * undoes both. Each connect or disconnect picks a new SeekBarRange through updateRange and resets
 * the bar. Touch or D-pad changes store the progress field and post sendDelay to the handler
 * thread after 500 ms, so both threads share that field.
 */
package com.amazon.avls.experience;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amazon.avls.experience.util.LogUtils;
import com.amazon.cluster.DelayRange;
import com.amazon.cluster.WholeHomeAudioApi;

public class SeekBarFragment extends Fragment implements KeyEventHandler {
    private static final String TAG = LogUtils.tagFor(SeekBarFragment.class);
    private Activity activity;
    private View activityIndicator;
    private WholeHomeAudioApi delayService;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * True only between a successful bindService in onResume and the unbind in onPause. It guards
     * unbindService and gates each home theater check, so the service path is never taken while it
     * is false.
     */
    private boolean homeTheaterEnabled;
    private View instructionView;
    /**
     * Last progress received from the seek bar; written on the main thread and read by sendDelay
     * on the handler thread.
     */
    private int progress;
    private Runnable progressRunnable;
    /**
     * Set in onStart or onRequestPermissionsResult when the API_COMMUNICATION permission is held,
     * and cleared in onStop, so the permission is checked again on every start.
     */
    private boolean permissionGranted = false;
    /**
     * Arguments are minDelay, maxDelay, defaultProgress and maxProgress: the speaker range of 0 to
     * 500 on a bar whose maximum is 50, kept until a connection reports home theater mode.
     */
    private SeekBarRange range = new SeekBarRange(0, 500, 0, 50);
    private SeekBar seekBar;
    private ServiceConnection serviceConnection;
    private final View.OnLayoutChangeListener arrowLayoutListener;
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * The runnable and listeners are built once and reused, so handler.removeCallbacks in
     * onProgressChanged and onPause finds the same progressRunnable instance that was posted.
     */
    public SeekBarFragment() {
        this.homeTheaterEnabled = false;
        this.delayService = null;
        this.progressRunnable = new Runnable() {
            @Override
            public final void run() {
                SeekBarFragment.this.sendDelay();
            }
        };
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                double duration;
                SeekBarFragment.this.delayService = WholeHomeAudioApi.Stub.asInterface(service);
                if (SeekBarFragment.this.delayService != null) {
                    Log.i(SeekBarFragment.TAG, "Service connected");
                    // updateRange runs before the delay is read so that toProgress below converts
                    // it with the new range's minDelay and step size.
                    SeekBarFragment.this.updateRange();
                    try {
                        if (SeekBarFragment.this.homeTheaterEnabled && SeekBarFragment.this.delayService != null && SeekBarFragment.this.delayService.isHomeTheaterModeEnabled()) {
                            Log.i(SeekBarFragment.TAG, "Getting AVLS delay");
                            duration = SeekBarFragment.this.delayService.getAvlsDelay();
                            Log.i(SeekBarFragment.TAG, "Successfully retrieved AVLS delay: " + duration);
                        } else {
                            Log.d(SeekBarFragment.TAG, "Getting speaker delay");
                            // Reads back the value sendDelay stores after a speaker send, with 0
                            // when nothing has been stored yet.
                            int delayMs = SeekBarFragment.this.activity.getSharedPreferences("speaker_delay", Context.MODE_PRIVATE).getInt("hal_param_speaker_delay_time_ms", 0);
                            Log.i(SeekBarFragment.TAG, "Speaker delay:" + delayMs);
                            duration = delayMs;
                            Log.i(SeekBarFragment.TAG, "Successfully retrieved speaker delay: " + duration);
                        }
                        SeekBarFragment.this.progress = SeekBarFragment.this.toProgress(duration);
                        // This goes through the listener attached by initSeekBar, so a value that
                        // differs from the bar's current position is posted back to sendDelay
                        // after 500 ms.
                        SeekBarFragment.this.seekBar.setProgress(SeekBarFragment.this.progress);
                    } catch (RemoteException e) {
                        Log.e(SeekBarFragment.TAG, "Failed to get delay", e);
                        // The range chosen by updateRange stays in place; only the position falls
                        // back to that range's default.
                        SeekBarFragment.this.seekBar.setProgress(SeekBarFragment.this.range.defaultProgress);
                    }
                } else {
                    Log.i(SeekBarFragment.TAG, "Unable to connect to service");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.i(SeekBarFragment.TAG, "Service disconnected");
                // With the reference cleared, updateRange and sendDelay take the speaker range and
                // the AudioManager path even though homeTheaterEnabled is still true.
                SeekBarFragment.this.delayService = null;
                SeekBarFragment.this.updateRange();
            }
        };
        this.seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            private void showIndicator() {
                SeekBarFragment.this.setIndicatorVisible(true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also true after onPause, so moves made while paused are neither sent nor stored
                // in progress.
                if (SeekBarFragment.this.handler == null) {
                    return; // restored before onResume: this progress was sent before
                }
                SeekBarFragment.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The indicator stays visible until sendDelay hides it after the debounced
                        // send.
                        showIndicator();
                    }
                });
                // Debounce: only the last change within 500 ms is sent.
                SeekBarFragment.this.handler.removeCallbacks(SeekBarFragment.this.progressRunnable);
                // fromUser is not checked, so progress set from code while this listener is
                // attached is sent the same way as a user change.
                SeekBarFragment.this.progress = progress;
                SeekBarFragment.this.handler.postDelayed(SeekBarFragment.this.progressRunnable, 500L);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.arrowLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                SeekBarFragment.this.updateArrowPosition(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        };
    }

    private void initSeekBar() {
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(null); // a new range sends nothing: only the user's changes go out
            // A new range resets the bar to that range's default position rather than converting
            // the old position.
            this.seekBar.setProgress(this.range.defaultProgress);
            this.seekBar.setMax(this.range.maxProgress);
            this.seekBar.requestFocus();
            this.seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
            this.seekBar.addOnLayoutChangeListener(this.arrowLayoutListener);
            this.instructionView.setVisibility(View.VISIBLE);
            // A layout pass makes the arrow listener place the arrow for the new range; the
            // request is skipped while a layout is already in progress.
            if (!this.seekBar.isInLayout()) {
                this.seekBar.requestLayout();
            }
        }
    }

    // Picks the AVLS range when the service is bound and in home theater mode, the speaker range otherwise.
    private void updateRange() {
        try {
            // isHomeTheaterModeEnabled is a remote call; a RemoteException from it or from
            // getDelayRange is caught below and handled like home theater being off.
            if (this.homeTheaterEnabled && this.delayService != null && this.delayService.isHomeTheaterModeEnabled()) {
                Log.i(TAG, "HomeTheater is enabled, setting seek bar for AVLS values.");
                DelayRange delayRange = this.delayService.getDelayRange();
                this.range = new SeekBarRange(delayRange.minDelay, delayRange.maxDelay, delayRange.defaultProgress, delayRange.maxProgress);
                Log.i(TAG, String.format("SeekBarRange: minDelay=%d, maxDelay=%d, defaultProgress=%d, maxProgress=%d", this.range.minDelay, this.range.maxDelay, this.range.defaultProgress, this.range.maxProgress));
            } else {
                Log.i(TAG, "HomeTheater is not enabled, setting seek bar for SPEAKER values.");
                this.range = new SeekBarRange(0, 500, 0, 50);
            }
        } catch (RemoteException e) {
            this.range = new SeekBarRange(0, 500, 0, 50);
            Log.e(TAG, "Could not getHomeTheaterModeEnabled", e);
        }
        // Runs on every branch, including the exception fallback.
        initSeekBar();
    }

    // Runs on the handler thread: sends the delay for the current progress to AVLS or to the speaker.
    private void sendDelay() {
        // For example, if getStepSize returned 10 for the speaker range, progress 12 would give 12
        // * 10 + 0 = 120.
        double delay = this.progress * this.range.getStepSize() + this.range.minDelay;
        Log.d(TAG, "preparing to send delay: " + delay);
        if (this.permissionGranted) {
            try {
                WholeHomeAudioApi service = this.delayService; // the main thread may disconnect it meanwhile
                if (this.homeTheaterEnabled && service != null && service.isHomeTheaterModeEnabled()) {
                    Log.i(TAG, "Sending AVLS delay: " + delay);
                    service.setAvlsDelay(delay);
                } else {
                    // The cast truncates toward zero, so a fractional delay such as 120.7 is sent
                    // as 120.
                    int delayMs = (int) delay;
                    Log.i(TAG, "Sending Singleton delay: " + delayMs);
                    AudioManager audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager == null) {
                        Log.e(TAG, "Audio Manager is null");
                    } else {
                        // The HAL takes a key=value string; the same key names the stored
                        // preference that onServiceConnected reads back.
                        audioManager.setParameters("hal_param_speaker_delay_time_ms=" + delayMs);
                        SharedPreferences.Editor edit = this.activity.getSharedPreferences("speaker_delay", Context.MODE_PRIVATE).edit();
                        edit.putInt("hal_param_speaker_delay_time_ms", delayMs);
                        // commit blocks until the write completes; this runs on the handler
                        // thread, so the UI thread does not wait on it.
                        edit.commit();
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to send delay for AVLS or speaker", e);
            }
        } else {
            Log.i(TAG, "Unable to send delay due to missing permission: com.amazon.whas.API_COMMUNICATION");
        }
        // Reached after the permission branch, the speaker path, the service path and a caught
        // RemoteException alike, so the indicator shown by onProgressChanged is hidden.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SeekBarFragment.this.hideIndicator();
            }
        });
    }

    private void hideIndicator() {
        setIndicatorVisible(false);
    }

    private void setIndicatorVisible(boolean visible) {
        if (this.activityIndicator != null) {
            // INVISIBLE keeps the indicator's layout space, so the views around it do not shift
            // when it toggles.
            this.activityIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private int toProgress(double delay) {
        // The cast applies to the difference before an integer division, so the result truncates;
        // for example, with minDelay -100 and a step of 10, a delay of 25 gives 125 / 10 = 12.
        return (int) (delay - this.range.minDelay) / this.range.getStepSize();
    }

    // Places the arrow under the seek bar position that corresponds to a delay of zero.
    private void updateArrowPosition(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The arrow is looked up in the activity on each layout change, and nothing happens when
        // it is absent.
        View upArrow = this.activity.findViewById(R.id.up_arrow_imageview);
        if (upArrow != null) {
            float seekBarStartX = left + view.getPaddingLeft();
            float seekBarEndX = right - view.getPaddingRight();
            float seekBarWidth = seekBarEndX - seekBarStartX;
            // Centres the arrow at the fraction toProgress(0) / maxProgress of the padded track.
            // For example, left 100, right 700 and paddings of 20 give a 560 px track starting at
            // 120; with maxProgress 50 and toProgress(0) = 10 the centre is 120 + 11.2 * 10 = 232.
            // In the speaker range toProgress(0) is 0, so the arrow sits at the track start.
            upArrow.setX((seekBarStartX + ((seekBarWidth / this.range.maxProgress) * toProgress(0.0d))) - (upArrow.getWidth() / 2.0f));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seek_bar, container, false);
        this.seekBar = view.findViewById(R.id.seekBar);
        this.activityIndicator = view.findViewById(R.id.activity_indicator);
        this.instructionView = view.findViewById(R.id.instruction_textview);
        // Uses whatever range is current, since the service may not have connected yet; a later
        // connection calls initSeekBar again through updateRange.
        initSeekBar();
        if (this.seekBar != null) {
            this.seekBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    Bundle extras = info.getExtras();
                    // Both extras carry the same hint text, one keyed for touch and one for remote
                    // input.
                    extras.putString("com.amazon.accessibility.usageHint.touch", SeekBarFragment.this.getString(R.string.seek_bar_usage_hint));
                    extras.putString("com.amazon.accessibility.usageHint.remote", SeekBarFragment.this.getString(R.string.seek_bar_usage_hint));
                    info.setEnabled(host.isEnabled());
                }
            });
        }
        return view;
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyevent) {
        // Only key-down is handled, so a held key steps once per repeated ACTION_DOWN event and
        // key-up events are left to other handlers.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyevent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (this.seekBar != null) {
                    // Each step goes through onProgressChanged, so repeated presses restart the
                    // 500 ms wait and only the final position is sent.
                    this.seekBar.incrementProgressBy(-1);
                }
                // The key counts as handled even when there is no seek bar.
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (this.seekBar != null) {
                    this.seekBar.incrementProgressBy(1);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(this.activity, "com.amazon.whas.API_COMMUNICATION") != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Requesting permission for com.amazon.whas.API_COMMUNICATION");
            // Request code 1 is the one onRequestPermissionsResult checks; until that result
            // arrives, permissionGranted stays false and sends are only logged.
            requestPermissions(new String[]{"com.amazon.whas.API_COMMUNICATION"}, 1);
            return;
        }
        Log.i(TAG, "Already has permission for com.amazon.whas.API_COMMUNICATION");
        this.permissionGranted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "Binding to WhadService");
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("com.amazon.whad", "com.amazon.whad.WhadService");
        // A true result only means the binding was started; the service object arrives later in
        // onServiceConnected.
        if (this.activity.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.i(TAG, "WhadService binding successful");
            this.homeTheaterEnabled = true;
        } else {
            Log.i(TAG, "WhadService binding unsuccessful");
        }
        // Created only when absent because onPause clears it; onProgressChanged ignores changes
        // while handler is null.
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("HandlerThread");
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.homeTheaterEnabled) {
            Log.i(TAG, "Unbinding from WhadService");
            this.activity.unbindService(this.serviceConnection);
            // Cleared after unbinding so that a later onPause does not unbind a connection it no
            // longer holds.
            this.homeTheaterEnabled = false;
        }
        if (this.handlerThread != null) {
            // Drops a pending send first, so a change made in the last 500 ms before pausing is
            // not sent; quitSafely still runs messages that are already due.
            this.handler.removeCallbacks(this.progressRunnable);
            this.handlerThread.quitSafely();
            this.handlerThread = null;
            this.handler = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.permissionGranted = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for runOnUiThread, system services and preferences used by sendDelay and the
        // listeners; it is null again after onDetach.
        this.activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, which the platform delivers when the request is interrupted,
            // counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission for com.amazon.whas.API_COMMUNICATION not granted");
            } else {
                Log.i(TAG, "Permission for com.amazon.whas.API_COMMUNICATION granted");
                this.permissionGranted = true;
            }
        }
    }
}
