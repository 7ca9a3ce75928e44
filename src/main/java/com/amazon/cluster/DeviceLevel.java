/*
 * Holds a name and a double level that can be passed through an Android Parcel; CREATOR rebuilds
 * each instance through the private Parcel constructor.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceLevel implements Parcelable {
    public static final Creator<DeviceLevel> CREATOR = new Creator() {
        public final DeviceLevel createFromParcel(Parcel in) {
            return new DeviceLevel(in);
        }

        public final DeviceLevel[] newArray(int size) {
            return new DeviceLevel[size];
        }
    };
    public String name;
    public double level;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name);
        out.writeDouble(this.level);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, string then double, since a
     * Parcel carries no field tags.
     */
    private DeviceLevel(Parcel in) {
        this.name = in.readString();
        this.level = in.readDouble();
    }
}
