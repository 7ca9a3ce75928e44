/*
 * Parcelable readiness report for one device: its id, its type, an activeTssId string and six
 * HealthState checks. Each HealthState is sent as its int code and read back through
 * HealthState.fromCode, which maps an unknown code to UNINITIALIZED instead of failing.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceReadiness implements Parcelable {
    public static final Creator<DeviceReadiness> CREATOR = new Creator() {
        public final DeviceReadiness createFromParcel(Parcel in) {
            return new DeviceReadiness(in);
        }

        public final DeviceReadiness[] newArray(int size) {
            return new DeviceReadiness[size];
        }
    };
    private String activeTssId;
    private String deviceId;
    private String deviceType;
    private HealthState hasAdHtSoftware;
    private HealthState isInProximity;
    private HealthState isOnline;
    private HealthState isSoftApConnected;
    private HealthState isTimeSynced;
    private HealthState isVisible;

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: deviceId, deviceType, the five checks from
     * isOnline to isInProximity, activeTssId, then hasAdHtSoftware. Parcel keeps no field names,
     * so one swap would shift every later value.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.deviceId);
        out.writeString(this.deviceType);
        // Each HealthState field must be non-null here. The Parcel constructor always sets them,
        // since fromCode never returns null.
        out.writeInt(this.isOnline.code);
        out.writeInt(this.isTimeSynced.code);
        out.writeInt(this.isSoftApConnected.code);
        out.writeInt(this.isVisible.code);
        out.writeInt(this.isInProximity.code);
        out.writeString(this.activeTssId);
        out.writeInt(this.hasAdHtSoftware.code);
    }

    /**
     * Prints the health fields as raw codes, for example 2 for HEALTHY and -1 for UNINITIALIZED.
     */
    public String toString() {
        return String.format("DeviceReadiness: [deviceId=%s, deviceType=%s, isOnline=%d, isTimeSynced=%d,isSoftAPConnected=%d, isVisible=%d, isInProximity=%d, activeTSSId=%s,hasAdHTSoftware=%d]",
                this.deviceId, this.deviceType, this.isOnline.code, this.isTimeSynced.code, this.isSoftApConnected.code,
                this.isVisible.code, this.isInProximity.code, this.activeTssId, this.hasAdHtSoftware.code);
    }

    protected DeviceReadiness(Parcel in) {
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.isOnline = HealthState.fromCode(in.readInt());
        this.isTimeSynced = HealthState.fromCode(in.readInt());
        this.isSoftApConnected = HealthState.fromCode(in.readInt());
        this.isVisible = HealthState.fromCode(in.readInt());
        this.isInProximity = HealthState.fromCode(in.readInt());
        this.activeTssId = in.readString();
        this.hasAdHtSoftware = HealthState.fromCode(in.readInt());
    }
}
