/*
 * Stateless Parcelable: writeToParcel writes no data, CREATOR ignores the Parcel and constructs a
 * new Track, and newArray allocates a null-filled array.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class Track implements Parcelable {
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        public final Track createFromParcel(Parcel in) {
            return new Track();
        }

        public final Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
