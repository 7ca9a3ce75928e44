/*
 * Parcelable holder for an AudioConfig and a map from string keys to string lists. Both sides use
 * one fixed layout: a leading int, the AudioConfig parcelable, an entry count, then each key
 * followed by its list.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

import amazon.speech.audio.AudioConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClusterMetadata implements Parcelable {
    public static final Creator<ClusterMetadata> CREATOR = new Creator() {
        public final ClusterMetadata createFromParcel(Parcel parcel) {
            return new ClusterMetadata(parcel);
        }

        public final ClusterMetadata[] newArray(int i) {
            return new ClusterMetadata[i];
        }
    };
    private final AudioConfig audioConfig;
    private Map<String, List<String>> attributes;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int count = 0;
        // Writes a leading 0 that the Parcel constructor reads and discards, which keeps both
        // sides aligned.
        parcel.writeInt(0);
        parcel.writeParcelable(this.audioConfig, i);
        if (this.attributes != null) {
            count = this.attributes.size();
        }
        // A null map is written as count 0, so after the trip it cannot be told apart from an
        // empty map.
        parcel.writeInt(count);
        if (count > 0) {
            for (Map.Entry<String, List<String>> entry : this.attributes.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeStringList(entry.getValue());
            }
        }
    }

    protected ClusterMetadata(Parcel parcel) {
        parcel.readInt();
        this.audioConfig = parcel.readParcelable(AudioConfig.class.getClassLoader());
        int count = parcel.readInt();
        // With count 0, attributes stays null. If a key is read twice, the later list replaces the
        // earlier one.
        if (count > 0) {
            this.attributes = new HashMap<>();
            for (int i = 0; i < count; i++) {
                List<String> values = new ArrayList<>();
                this.attributes.put(parcel.readString(), values);
                parcel.readStringList(values);
            }
        }
    }
}
