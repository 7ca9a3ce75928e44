/*
 * Parcelable record describing a cluster and this device's role in it, sent between processes
 * through CREATOR and writeToParcel.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public final class ClusterInfo implements Parcelable {
    public static final Creator<ClusterInfo> CREATOR = new Creator() {
        public final ClusterInfo createFromParcel(Parcel in) {
            return new ClusterInfo(in);
        }

        public final ClusterInfo[] newArray(int size) {
            return new ClusterInfo[size];
        }
    };
    public String clusterId;
    public String clusterName;
    public boolean isMaster;
    public boolean isSpeakerForCluster;
    public String clusterType;
    public int deviceCount;
    public boolean isHDCapable;

    public final int describeContents() {
        return 0;
    }

    /**
     * The write order must match the private Parcel constructor, which reads clusterId,
     * clusterName, two booleans as ints, then clusterType.
     */
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.clusterId);
        out.writeString(this.clusterName);
        out.writeInt(this.isMaster ? 1 : 0);
        out.writeInt(this.isSpeakerForCluster ? 1 : 0);
        out.writeString(this.clusterType);
    }

    /**
     * clusterName is shown as [REDACTED] and not passed in, so six arguments fill the six
     * remaining placeholders.
     */
    public final String toString() {
        return String.format("ClusterId: [%s], ClusterName: [REDACTED], master: [%b], speakerForCluster: [%b], clusterType: [%s], deviceCount: [%d], isHDCapable: [%b];",
                this.clusterId, this.isMaster, this.isSpeakerForCluster, this.clusterType, this.deviceCount, this.isHDCapable);
    }

    private ClusterInfo(Parcel in) {
        this.clusterId = in.readString();
        this.clusterName = in.readString();
        // Booleans travel as ints, and any non-zero value reads as true.
        this.isMaster = in.readInt() != 0;
        this.isSpeakerForCluster = in.readInt() != 0;
        this.clusterType = in.readString();
    }
}
