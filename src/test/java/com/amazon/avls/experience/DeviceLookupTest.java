/*
 * Checks the static device-type lookups: DeviceType maps a type string to an icon and a display
 * name, and KnownDevice says whether a type is one of its known ones.
 */
package com.amazon.avls.experience;

import static org.junit.Assert.*;

import com.amazon.avls.experience.calibration.DeviceType;
import com.amazon.avls.experience.device.KnownDevice;

import org.junit.Test;

public class DeviceLookupTest {

    @Test
    public void deviceTypesFoldCaseAndWhitespaceAndDefault() {
        assertEquals(R.drawable.ic_tv, DeviceType.getIconResId("A1VGB7MHSIEYFK"));
        // Leading and trailing whitespace and lower case still match, as the tab and the space
        // here show.
        assertEquals(R.drawable.ic_pablo, DeviceType.getIconResId(" a3ssg6gr8uu7sn\t"));
        // An unknown type and null both fall back to the same default icon, and the display names
        // below fall back the same way.
        assertEquals(R.drawable.ic_25_efd1, DeviceType.getIconResId("A9UNKNOWN"));
        assertEquals(R.drawable.ic_25_efd1, DeviceType.getIconResId(null));

        assertEquals("Fire TV", DeviceType.getDisplayName("azdq9aw1rnf81 "));
        assertEquals("Echo Sub", DeviceType.getDisplayName("A3SSG6GR8UU7SN"));
        assertEquals("Echo", DeviceType.getDisplayName("A9UNKNOWN"));
        assertEquals("Echo", DeviceType.getDisplayName(null));
    }

    @Test
    public void knownDevicesAreTheFireTvTypes() {
        assertTrue(KnownDevice.isKnownDevice("A1VGB7MHSIEYFK"));
        assertTrue(KnownDevice.isKnownDevice("A3HF4YRA2L7XGC"));
        assertFalse(KnownDevice.isKnownDevice("A3SSG6GR8UU7SN"));
        // Null, empty and blank strings are not known and do not throw.
        assertFalse(KnownDevice.isKnownDevice(null));
        assertFalse(KnownDevice.isKnownDevice(""));
        assertFalse(KnownDevice.isKnownDevice("  "));
    }
}
