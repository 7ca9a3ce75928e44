package com.amazon.avls.experience;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The device's audio parameters under Robolectric: Robolectric wants each key=value pair ended
 * with ';', the device takes a single pair without one.
 */
@Implements(AudioManager.class)
public class DeviceAudioManager extends ShadowAudioManager {
    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        // ';' is added only when missing, so "a=1" and "a=1;" are stored alike.
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
