/*
 * Holds direct references to one device row's icon, name label and four status icons, each looked
 * up once from the row view when the holder is built. It also keeps a map from icon to Handler,
 * which starts empty here.
 */
package com.amazon.avls.experience.calibration;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.avls.experience.R;
import com.amazon.avls.experience.util.LogUtils;

import java.util.HashMap;

public class DeviceViewHolder extends RecyclerView.ViewHolder {

    static final String TAG = LogUtils.tagFor(DeviceViewHolder.class);
    final ImageView deviceIcon;
    final TextView deviceName;
    final ImageView volumeLowIcon;
    final ImageView micMutedIcon;
    final ImageView placementImproperIcon;
    final ImageView deviceCalibratingIcon;
    /**
     * Keyed by icon, so each icon maps to at most one Handler, and each holder gets its own map
     * that no other row shares.
     */
    HashMap<ImageView, Handler> animationHandlers = new HashMap<>();

    /**
     * Every id must exist in the inflated row layout, because findViewById returns null for a
     * missing id and the field would stay null.
     */
    public DeviceViewHolder(View itemView) {
        super(itemView);
        deviceIcon = itemView.findViewById(R.id.device_icon);
        deviceName = itemView.findViewById(R.id.device_name);
        volumeLowIcon = itemView.findViewById(R.id.volume_low_icon);
        micMutedIcon = itemView.findViewById(R.id.mic_muted_icon);
        placementImproperIcon = itemView.findViewById(R.id.placement_improper_icon);
        deviceCalibratingIcon = itemView.findViewById(R.id.device_calibrating_icon);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE return false.
     */
    static boolean isVisible(ImageView view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
