/*
 * Carries no fields through a Parcel: writeToParcel is empty, createFromParcel returns a new Zone
 * without reading, and describeContents reports no file descriptors.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class Zone implements Parcelable {
    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        public final Zone createFromParcel(Parcel in) {
            return new Zone();
        }

        public final Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
