/*
 * Lists home theater kinds, each tied to an integer code, and writes them to a Parcel as that code
 * alone; CREATOR reads the code back and turns it into a constant via fromCode.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public enum HomeTheaterType implements Parcelable {
    UNKNOWN(-1),
    CLASSIC_HOME_THEATER(0),
    ADAPTIVE_HOME_THEATER(1);
    
    public static final Creator<HomeTheaterType> CREATOR = new Creator() {
        public final HomeTheaterType createFromParcel(Parcel in) {
            return HomeTheaterType.fromCode(in.readInt());
        }

        public final HomeTheaterType[] newArray(int size) {
            return new HomeTheaterType[size];
        }
    };
    private final int code;

    public final int describeContents() {
        return 0;
    }

    private HomeTheaterType(int code) {
        this.code = code;
    }

    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.code);
    }

    /**
     * Scans the constants in turn for a matching code; an unmatched value such as 5 returns
     * UNKNOWN instead of null or an exception.
     */
    public static HomeTheaterType fromCode(int code) {
        for (HomeTheaterType homeTheaterType : values()) {
            if (homeTheaterType.code == code) {
                return homeTheaterType;
            }
        }
        return UNKNOWN;
    }
}
