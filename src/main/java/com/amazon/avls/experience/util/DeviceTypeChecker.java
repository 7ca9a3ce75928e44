/*
 * Static helper that tests a device type string against one fixed identifier; it cannot be
 * instantiated.
 */
package com.amazon.avls.experience.util;

public final class DeviceTypeChecker {
    
    private static final String TAG = LogUtils.tagFor(DeviceTypeChecker.class);
    
    // Prevent instantiation.
    private DeviceTypeChecker() { throw new UnsupportedOperationException(); }
    
    
    /**
     * Calling equals on the literal makes a null argument return false.
     */
    public static boolean isEchoSub(final String deviceType) {
        return "A3SSG6GR8UU7SN".equals(deviceType);
    }
    
    
}  // class
