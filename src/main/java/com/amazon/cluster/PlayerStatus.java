/*
 * Parcelable player state: enabled, playing and group flags plus a friendly name, written and read
 * in the same order.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayerStatus implements Parcelable {
    public static final Creator<PlayerStatus> CREATOR = new Creator() {
        public final PlayerStatus createFromParcel(Parcel in) {
            return new PlayerStatus(in);
        }

        public final PlayerStatus[] newArray(int size) {
            return new PlayerStatus[size];
        }
    };
    public boolean isEnabled;
    public boolean isGroup;
    public boolean isPlaying;
    public String friendlyName;

    public final int describeContents() {
        return 0;
    }

    /**
     * The order is isEnabled, isPlaying, isGroup, then friendlyName, which differs from the field
     * declaration order; the Parcel constructor reads in this same order.
     */
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.isEnabled ? 1 : 0);
        out.writeInt(this.isPlaying ? 1 : 0);
        out.writeInt(this.isGroup ? 1 : 0);
        out.writeString(this.friendlyName);
    }

    public final String toString() {
        // friendlyName is shown as [REDACTED], so only the three flags are passed to the format.
        return String.format("isEnabled: [%b]; isPlaying: [%b]; isGroup: [%b]; friendlyName: [REDACTED];", this.isEnabled, this.isPlaying, this.isGroup);
    }

    private PlayerStatus(Parcel in) {
        // A flag comes back true only for exactly 1, which is what writeToParcel writes for true.
        this.isEnabled = in.readInt() == 1;
        this.isPlaying = in.readInt() == 1;
        this.isGroup = in.readInt() == 1;
        this.friendlyName = in.readString();
    }
}
