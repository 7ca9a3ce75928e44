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

    public final void writeToParcel(Parcel out, int flags) {
        int value;
        int groupValue = 1;
        if (this.isEnabled) {
            value = 1;
        } else {
            value = 0;
        }
        out.writeInt(value);
        if (this.isPlaying) {
            value = 1;
        } else {
            value = 0;
        }
        out.writeInt(value);
        if (!this.isGroup) {
            groupValue = 0;
        }
        out.writeInt(groupValue);
        out.writeString(this.friendlyName);
    }

    public final String toString() {
        return String.format("isEnabled: [%b]; isPlaying: [%b]; isGroup: [%b]; friendlyName: [REDACTED];", new Object[]{Boolean.valueOf(this.isEnabled), Boolean.valueOf(this.isPlaying), Boolean.valueOf(this.isGroup)});
    }

    private PlayerStatus(Parcel in) {
        boolean flag;
        boolean groupFlag = true;
        if (in.readInt() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        this.isEnabled = flag;
        if (in.readInt() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        this.isPlaying = flag;
        if (in.readInt() != 1) {
            groupFlag = false;
        }
        this.isGroup = groupFlag;
        this.friendlyName = in.readString();
    }
}
