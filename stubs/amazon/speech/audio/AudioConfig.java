// Replacement of outside code (the amazon.speech.audio platform library), not the real one.
package amazon.speech.audio;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioConfig implements Parcelable {
    public static final Creator<AudioConfig> CREATOR = new Creator<AudioConfig>() {
        public AudioConfig createFromParcel(Parcel in) {
            return new AudioConfig();
        }

        public AudioConfig[] newArray(int size) {
            return new AudioConfig[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    }
}
