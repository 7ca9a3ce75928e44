/*
 * Carries four slider integers across a Parcel. writeToParcel writes minDelay, maxDelay,
 * defaultProgress and maxProgress in that order. The private Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class DelayRange implements Parcelable {
    public static final Creator<DelayRange> CREATOR = new Creator<DelayRange>() {
        public final DelayRange createFromParcel(Parcel in) {
            return new DelayRange(in);
        }

        public final DelayRange[] newArray(int size) {
            return new DelayRange[size];
        }
    };
    public int minDelay;
    public int maxDelay;
    public int defaultProgress;
    public int maxProgress;

    public DelayRange(int minDelay, int maxDelay, int defaultProgress, int maxProgress) {
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.defaultProgress = defaultProgress;
        this.maxProgress = maxProgress;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.minDelay);
        out.writeInt(this.maxDelay);
        out.writeInt(this.defaultProgress);
        out.writeInt(this.maxProgress);
    }

    /**
     * Reads must follow the write order exactly. Parcel ints carry no names, so swapping two reads
     * would silently exchange values such as minDelay and maxDelay.
     */
    private DelayRange(Parcel in) {
        this.minDelay = in.readInt();
        this.maxDelay = in.readInt();
        this.defaultProgress = in.readInt();
        this.maxProgress = in.readInt();
    }
}
