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

    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.clusterId);
        out.writeString(this.clusterName);
        out.writeInt(this.isMaster ? 1 : 0);
        out.writeInt(this.isSpeakerForCluster ? 1 : 0);
        out.writeString(this.clusterType);
    }

    public final String toString() {
        Object[] args = new Object[6];
        args[0] = this.clusterId;
        args[1] = Boolean.valueOf(this.isMaster);
        args[2] = Boolean.valueOf(this.isSpeakerForCluster);
        args[3] = this.clusterType;
        args[4] = Integer.valueOf(this.deviceCount);
        args[5] = Boolean.valueOf(this.isHDCapable);
        return String.format("ClusterId: [%s], ClusterName: [REDACTED], master: [%b], speakerForCluster: [%b], clusterType: [%s], deviceCount: [%d], isHDCapable: [%b];", args);
    }

    private ClusterInfo(Parcel in) {
        this.clusterId = in.readString();
        this.clusterName = in.readString();
        boolean speakerForCluster = false;
        this.isMaster = in.readInt() != 0;
        if (in.readInt() != 0) {
            speakerForCluster = true;
        }
        this.isSpeakerForCluster = speakerForCluster;
        this.clusterType = in.readString();
    }
}
