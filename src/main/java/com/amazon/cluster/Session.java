/*
 * Parcelable with no state: writeToParcel writes nothing, and CREATOR builds a new Session without
 * reading from the Parcel.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class Session implements Parcelable {
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        public final Session createFromParcel(Parcel in) {
            return new Session();
        }

        public final Session[] newArray(int size) {
            return new Session[size];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
