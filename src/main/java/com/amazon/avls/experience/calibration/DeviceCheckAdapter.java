/*
 * Backs a RecyclerView of device cards for calibration progress, holding one mutable list of
 * DeviceState entries. setDevices orders the entries: the known device comes first, the others
 * follow alphabetically, and the sub comes last. updateDeviceState and updateDeviceFlags change
 * the entry matched by id and refresh the whole list. onBindViewHolder turns each state into card
 * visuals, looping the calibrating animation while a device calibrates. After list or calibration
 * changes it recomputes whether every device is calibrated and notifies the listener only when
 * that combined value flips.
 */
package com.amazon.avls.experience.calibration;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.device.KnownDevice;
import com.amazon.avls.experience.util.DeviceTypeChecker;
import com.amazon.avls.experience.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages bindings between the CalibrationProgressFragment and the device cards
 */
public class DeviceCheckAdapter extends RecyclerView.Adapter {

    private static final String TAG = LogUtils.tagFor(DeviceCheckAdapter.class);

    /**
     * Package-private so RetryClickListener can pass it into metrics; it is cleared and refilled
     * by setDevices, never replaced.
     */
    final List<DeviceState> devices;
    private final OnCalibrationStateListener listener;
    /**
     * Last combined value sent to the listener; starting at false means an empty list, for which
     * allMatch is true, still produces one true notification.
     */
    private boolean allCalibrated = false;

    public DeviceCheckAdapter(OnCalibrationStateListener listener) {
        this.devices = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Updates the calibrated state of all devices and notifies the listener if the overall
     * calibrated state
     * has changed
     */
    private void updateCalibratedState() {
        // Example: with three devices and two calibrated this is false; when the third becomes
        // calibrated it turns true, differs from the stored false, and the listener gets true
        // once. Later updates that keep all calibrated send nothing.
        boolean newAllCalibrated = devices.stream().allMatch(DeviceState::isCalibrated);

        if (newAllCalibrated != allCalibrated) {
            allCalibrated = newAllCalibrated;
            listener.onAllCalibratedChanged(allCalibrated);
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "Device count: " + devices.size());
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aht3_state_check_device_card, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
        final DeviceState deviceState = devices.get(position);
        // Entries with no device id are left unbound, so the card keeps whatever a previous bind
        // showed.
        if (deviceState == null || deviceState.deviceId == null) {
            Log.w(DeviceViewHolder.TAG, "Couldn't find device by given position");
            return;
        }

        String deviceType = deviceState.deviceType;

        holder.deviceName.setText(deviceState.deviceDisplayName);
        holder.deviceIcon.setImageResource(DeviceType.getIconResId(deviceType));

        // If the device is calibrating start the calibrating animation, otherwise stop it
        if (deviceState.isCalibrating) {
            // Every notifyDataSetChanged rebinds all cards, so an icon that is already visible is
            // not restarted.
            if (!DeviceViewHolder.isVisible(holder.deviceCalibratingIcon)) {
                Log.d(DeviceViewHolder.TAG, "Device starts animating");

                holder.volumeLowIcon.setVisibility(View.GONE);
                holder.micMutedIcon.setVisibility(View.GONE);
                holder.placementImproperIcon.setVisibility(View.GONE);

                ImageView imageView = holder.deviceCalibratingIcon;

                Log.d(DeviceViewHolder.TAG, "startDeviceCalibratingAnimation");

                // An entry keyed by this ImageView marks that the looping callback is registered,
                // so a second bind does not add another one.
                if (holder.animationHandlers.containsKey(imageView)) {
                    Log.d(DeviceViewHolder.TAG,
                            "startDeviceCalibratingAnimation: already animating, returning");
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    holder.animationHandlers.put(imageView, handler);

                    Drawable drawable = holder.deviceCalibratingIcon.getDrawable();

                    // Check if the drawable is an AnimatedVectorDrawable
                    if (drawable instanceof AnimatedVectorDrawable) {
                        AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) drawable;

                        // Restart the animation whenever it ends so it loops
                        animatedDrawable.registerAnimationCallback(
                                new Animatable2.AnimationCallback() {
                                    @Override
                                    public void onAnimationEnd(Drawable drawable) {
                                        animatedDrawable.start();
                                    }
                                });

                        // Resetting first starts the loop from its first frame before the icon is
                        // shown.
                        animatedDrawable.reset();
                        imageView.setVisibility(View.VISIBLE);
                        animatedDrawable.start();
                    }
                }
            }
        } else {
            // Get the ImageView with the associated animation
            ImageView imageView = holder.deviceCalibratingIcon;

            // Remove the Handler from the animationHandlers map
            Handler handler = holder.animationHandlers.remove(imageView);

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            Drawable drawable = holder.deviceCalibratingIcon.getDrawable();

            // Check if the drawable is an AnimatedVectorDrawable
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) drawable;
                // Clearing the looping callback before stopping keeps the end of the animation
                // from starting it again.
                animatedDrawable.clearAnimationCallbacks();
                animatedDrawable.stop();
            }
            imageView.setVisibility(View.GONE);
            holder.deviceCalibratingIcon.setVisibility(View.GONE);
        }
        // The warning flags are applied after both branches, so they follow the current state even
        // while a device is calibrating.
        holder.volumeLowIcon.setVisibility(deviceState.volumeLow ? View.VISIBLE : View.GONE);
        holder.micMutedIcon.setVisibility(deviceState.micMuted ? View.VISIBLE : View.GONE);
        holder.placementImproperIcon.setVisibility(
                deviceState.placementImproper ? View.VISIBLE : View.GONE);

    }

    /**
     * Only the first entry with a matching id changes; an unknown id leaves the list unchanged but
     * still recomputes the combined value and refreshes.
     */
    public void updateDeviceState(String deviceId, boolean isCalibrating, boolean calibrated) {
        for (DeviceState device : devices) {
            if (device.deviceId.equals(deviceId)) {
                device.isCalibrating = isCalibrating;
                device.isCalibrated = calibrated;
                Log.d(TAG, String.format("Update device state Device %s - Calibrating: %b,"
                                + " Calibrated: %b", LogUtils.stripControlChars(deviceId),
                        isCalibrating, calibrated));
                break;
            }
        }
        // Recomputing before the refresh means the listener hears about a flip before the cards
        // are rebound.
        updateCalibratedState();
        // Notify observers that the data set changed
        notifyDataSetChanged();

    }

    /**
     * The flags do not affect the combined calibrated value, so this only refreshes the cards.
     */
    public void updateDeviceFlags(String deviceId, boolean volumeLow, boolean micMuted, boolean placementImproper) {
        for (DeviceState device : devices) {
            if (device.deviceId.equals(deviceId)) {
                device.volumeLow = volumeLow;
                device.micMuted = micMuted;
                device.placementImproper = placementImproper;
                break;
            }
        }
        // Notify observers that the data set changed
        notifyDataSetChanged();
    }

    /**
     * Example: input [sub, "kitchen", known device, "Bedroom"] becomes [known device, "Bedroom",
     * "kitchen", sub]. Only the last known device and the last sub in the input are kept; earlier
     * ones of either kind are not added.
     */
    public void setDevices(List<DeviceState> devices) {
        this.devices.clear();

        DeviceState firetvEntry = null;
        DeviceState subEntry = null;
        List<DeviceState> middleEntries = new ArrayList<>();

        for (DeviceState device : devices) {
            if (KnownDevice.isKnownDevice(device.deviceType)) {
                // FireTV - should be first
                firetvEntry = device;
            } else if (DeviceTypeChecker.isEchoSub(device.deviceType)) {
                // should be last
                subEntry = device;
            } else {
                middleEntries.add(device);
            }
        }

        // Names are compared ignoring case, so "bedroom" and "Bedroom" sort together.
        middleEntries.sort((o1, o2) -> o1.deviceDisplayName.compareToIgnoreCase(o2.deviceDisplayName));

        List<DeviceState> builtList = new ArrayList<>();
        if (firetvEntry != null) {
            builtList.add(firetvEntry);
        } else {
            Log.w(TAG, "Something terribly went wrong, no FireTV device found in the list");
        }
        builtList.addAll(middleEntries);
        if (subEntry != null) {
            builtList.add(subEntry);
        }

        this.devices.addAll(builtList);
        // Notify observers that the data set changed
        notifyDataSetChanged();
        updateCalibratedState();
    }

    /**
     * Receives only changes of the combined value, never repeats of the same value.
     */
    public interface OnCalibrationStateListener {

        void onAllCalibratedChanged(boolean allCalibrated);
    }
}
