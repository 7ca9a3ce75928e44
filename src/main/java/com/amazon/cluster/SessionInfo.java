/*
 * Stateless Parcelable: nothing is written to the Parcel, and CREATOR returns a new SessionInfo
 * without reading from it, so both sides consume zero bytes.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfo implements Parcelable {
    public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
        public final SessionInfo createFromParcel(Parcel in) {
            return new SessionInfo();
        }

        public final SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
