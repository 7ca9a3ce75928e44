/*
 * Parcelable snapshot of a cluster's readiness that maps device keys to DeviceReadiness entries.
 * writeToParcel and readFromParcel share one layout: the cluster id, a device count, then one
 * string key and one parcelable per device.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model a the high level health status of a cluster.
 * Good for determining what the overall health of a cluster is.
 */
public final class ClusterReadiness implements Parcelable {
    public static final Parcelable.Creator<ClusterReadiness> CREATOR = new Parcelable.Creator<ClusterReadiness>() {
        public final ClusterReadiness createFromParcel(Parcel parcel) {
            return new ClusterReadiness(parcel);
        }

        public final ClusterReadiness[] newArray(int i) {
            return new ClusterReadiness[i];
        }
    };
    private String clusterId;
    /**
     * LinkedHashMap keeps insertion order, so the rebuilt map lists devices in the order they were
     * written.
     */
    private LinkedHashMap<String, DeviceReadiness> devices;

    public int describeContents() {
        return 0;
    }

    /**
     * Starts with an empty id and no devices, so writeToParcel can run at once and writes a count
     * of 0.
     */
    public ClusterReadiness() {
        this.clusterId = "";
        this.devices = new LinkedHashMap();
    }

    protected ClusterReadiness(Parcel parcel) {
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel parcel) {
        this.clusterId = parcel.readString();
        int deviceCount = parcel.readInt();
        this.devices = new LinkedHashMap<>(deviceCount);
        for (int i = 0; i < deviceCount; i++) {
            // readParcelable needs DeviceReadiness's class loader to find its CREATOR. A key read
            // twice keeps the later value.
            this.devices.put(parcel.readString(), parcel.readParcelable(DeviceReadiness.class.getClassLoader()));
        }
    }

    public String toString() {
        return String.format("ClusterReadiness: [clusterId:%s, devices:%s]", this.clusterId, this.devices);
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.clusterId);
        parcel.writeInt(this.devices.size());
        for (Map.Entry<String, DeviceReadiness> entry : this.devices.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeParcelable(entry.getValue(), i);
        }
    }
}
