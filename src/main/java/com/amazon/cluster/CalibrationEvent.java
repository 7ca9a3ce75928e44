/*
 * Lists calibration progress and outcome events, each with a fixed int code. That code, not the
 * ordinal or name, is what crosses a Parcel: writeToParcel writes it and CREATOR looks it up
 * again.
 */
package com.amazon.cluster;

import android.os.Parcel;
import android.os.Parcelable;

public enum CalibrationEvent implements Parcelable {
    DEVICE_START(1),
    FIRETV_START(2),
    USER_START(3),

    GENERATING_COEFFICIENTS(4),
    CALIBRATION_SUCCESS(5),
    CALIBRATION_ERROR_OTHER(-1),
    CALIBRATION_SUCCESS_LOW(6),
    CALIBRATION_ERROR_MIC_MUTED(-2),
    CALIBRATION_ERROR_EFD_PLAYBACK(-3),
    CALIBRATION_ERROR_EFD_OTHER(-4),
    CALIBRATION_ERROR_TV_PLAYBACK(-5),
    CALIBRATION_ERROR_TV_OTHER(-6),
    CALIBRATION_ERROR_WAKEWORD(-7);

    public static final Creator<CalibrationEvent> CREATOR = new Creator<CalibrationEvent>() {
        public CalibrationEvent createFromParcel(Parcel parcel) {
            int code = parcel.readInt();
            // Scans every constant in turn. A code that no constant holds, for example 7, throws
            // IllegalArgumentException instead of returning a default.
            for (CalibrationEvent event : CalibrationEvent.values()) {
                if (event.code == code) {
                    return event;
                }
            }
            throw new IllegalArgumentException("Unrecognized code " + code);
        }

        public CalibrationEvent[] newArray(int i) {
            return new CalibrationEvent[i];
        }
    };
    private final int code;

    public int describeContents() {
        return 0;
    }

    private CalibrationEvent(int code) {
        this.code = code;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.code);
    }
}
