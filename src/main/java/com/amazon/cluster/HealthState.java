/*
 * Each constant carries a fixed int code. writeToParcel sends that code, and fromCode and CREATOR
 * map it back to a constant.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model health of various components of a device
 * such as if its in proximity, online, etc. etc.
 */
public enum HealthState implements Parcelable {
    UNINITIALIZED(-1),
    UNHEALTHY(0),
    UNSURE(1),
    HEALTHY(2);

    public static final Parcelable.Creator<HealthState> CREATOR = new Parcelable.Creator<HealthState>() {
        public final HealthState createFromParcel(Parcel parcel) {
            return HealthState.fromCode(parcel.readInt());
        }

        public final HealthState[] newArray(int i) {
            return new HealthState[i];
        }
    };
    /**
     * Package-private so that DeviceReadiness can write and print the raw code directly.
     */
    final int code;

    public int describeContents() {
        return 0;
    }

    private HealthState(int code) {
        this.code = code;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.code);
    }

    /**
     * Scans the constants in turn. Any code without a match, for example 5, gives UNINITIALIZED,
     * so this never returns null or throws.
     */
    public static HealthState fromCode(int code) {
        for (HealthState healthState : values()) {
            if (healthState.code == code) {
                return healthState;
            }
        }
        return UNINITIALIZED;
    }
}
