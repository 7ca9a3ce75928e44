package com.amazon.avls.experience.calibration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DeviceState class
 */
public final class DeviceState implements Parcelable {

    public static final Creator<DeviceState> CREATOR = new Creator<DeviceState>() {
        @Override
        public DeviceState createFromParcel(Parcel p) {
            return new DeviceState(p);
        }

        @Override
        public DeviceState[] newArray(int size) {
            return new DeviceState[size];
        }
    };

    public boolean isCalibrating;
    public boolean volumeLow;
    public boolean micMuted;
    public boolean placementImproper;
    public final String deviceId;
    public final String deviceType;
    final String deviceDisplayName;
    boolean isCalibrated;
    public boolean deviceNotResponding;

    /**
     * Creates a DeviceState from a parcel
     *
     * @param in parcel
     */
    protected DeviceState(Parcel in) {
        deviceId = in.readString();
        deviceType = in.readString();
        deviceDisplayName = in.readString();
        isCalibrating = in.readByte() != 0;
        isCalibrated = in.readByte() != 0;
        volumeLow = in.readByte() != 0;
        micMuted = in.readByte() != 0;
        placementImproper = in.readByte() != 0;
        deviceNotResponding = in.readByte() != 0;
    }

    /**
     * Constructor to initialize a DeviceState object.
     *
     * @param deviceId             The unique identifier for the device.
     * @param deviceType           The type (category) of the device.
     * @param deviceDisplayName    The name of the device to be displayed.
     */
    public DeviceState(String deviceId, String deviceType, String deviceDisplayName) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceDisplayName = deviceDisplayName;
        this.isCalibrating = false; // false as device's calibration is not yet started
        this.isCalibrated = false; // false as device's calibration is not completed
        this.volumeLow = false; // there won't be volume low error on first screen
        this.micMuted = false; // there won't be mic muted event on first screen
        this.placementImproper = false; // there won't be improper placement error on first screen
        this.deviceNotResponding = false; // there won't be deviceNotResponding flag set on the first screen
    }

    /**
     * Get isCalibrated status of the device
     *
     * @return isCalibrated status of the device
     */
    public boolean isCalibrated() {
        return isCalibrated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DeviceState{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                ", isCalibrating=" + isCalibrating +
                ", isCalibrated=" + isCalibrated +
                ", volumeLow=" + volumeLow +
                ", micMuted=" + micMuted +
                ", placementImproper=" + placementImproper +
                ", deviceNotResponding=" + deviceNotResponding +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(deviceDisplayName);
        dest.writeByte((byte) (isCalibrating ? 1 : 0));
        dest.writeByte((byte) (isCalibrated ? 1 : 0));
        dest.writeByte((byte) (volumeLow ? 1 : 0));
        dest.writeByte((byte) (micMuted ? 1 : 0));
        dest.writeByte((byte) (placementImproper ? 1 : 0));
        dest.writeByte((byte) (deviceNotResponding ? 1 : 0));
    }
}
