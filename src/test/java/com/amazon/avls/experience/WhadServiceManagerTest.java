/*
 * Tests WhadServiceManager against the simulated WHAD bound through FireTvDevice. It checks which
 * cluster the manager takes as the home theater, and that the four feature flags are read before
 * connection listeners run. It also checks that soft AP listeners get changes only while added,
 * and how the channel map treats the local device. Each test binds with connect(), which idles the
 * main looper so the connection callback has run before any assertion.
 */
package com.amazon.avls.experience;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import com.amazon.cluster.SoftApSetupListener;
import com.amazon.whad.api.ServiceCallbacks;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhadServiceManagerTest {
    private FireTvDevice device;
    private WhadServiceManager manager;

    @Before
    public void setUp() {
        device = new FireTvDevice();
        manager = new WhadServiceManager(RuntimeEnvironment.getApplication());
    }

    private WhadServiceManager connect() {
        // The bind must be accepted; the connection itself arrives on the idle below.
        assertTrue(manager.bindWhadService());
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void homeTheaterClusterIsPickedAmongOtherTypes() {
        device.whad.addCluster("group", "Upstairs");
        device.whad.addCluster("ht", "Living Room");
        device.whad.addCluster("stereo", "Den");
        // The first and third clusters get other types, so only "ht" keeps the type addCluster
        // gave it, and it is the one picked.
        device.whad.clusters.get(0).clusterType = "GROUP_CLUSTER";
        device.whad.clusters.get(2).clusterType = "STEREO_PAIR";
        assertEquals("ht", connect().homeTheaterCluster.clusterId);
        device.whad.clusters.remove(1);
        // With the home theater removed, the static lookup finds none and returns null.
        assertNull(WhadServiceManager.findHomeTheaterCluster(device.whad.getClusters()));
    }

    @Test
    public void softApStateIsReadAtConnectionBeforeListenersAreTold() {
        // Each round turns on exactly one of the four flags on a fresh manager: at bit 2, for
        // example, onConnected must read "false,false,true,false".
        for (int bit = 0; bit < 4; bit++) {
            device.whad.softApSupported = bit == 0;
            device.whad.homeTheaterSettingsShown = bit == 1;
            device.whad.softApEnabled = bit == 2;
            device.whad.arcSupported = bit == 3;
            List<String> seen = new ArrayList<>();
            WhadServiceManager m = manager = new WhadServiceManager(RuntimeEnvironment.getApplication());
            m.addConnectionListener(new ServiceCallbacks.Listener() {
                @Override
                public void onConnected() {
                    seen.add(m.softApSupported + "," + m.homeTheaterSettingsShown + "," + m.softApEnabled + "," + m.arcSupported);
                }

                @Override
                public void onDisconnected() {}
            });
            connect();
            assertEquals(Arrays.asList((bit == 0) + "," + (bit == 1) + "," + (bit == 2) + "," + (bit == 3)), seen);
            assertTrue(m.connected.get());
        }
    }

    @Test
    public void softApChangesReachOnlyAddedListeners() throws RemoteException {
        List<Boolean> changes = new ArrayList<>();
        SoftApSetupListener listener = new SoftApSetupListener.Stub() {
            @Override
            public void onSoftApSetupChanged(boolean enabled) {
                changes.add(enabled);
            }
        };
        connect().addSoftApListener(listener);
        device.whad.setSoftApEnabled(true);
        device.whad.setSoftApEnabled(false);
        manager.removeSoftApListener(listener);
        device.whad.setSoftApEnabled(true);
        // The third change, made after removal, is not seen.
        assertEquals(Arrays.asList(true, false), changes);

        manager.unbindWhadService(); // WHAD forgets the manager's own listener, and the manager can bind again
        assertTrue(device.whad.softApListeners.isEmpty());
        assertNull(manager.whadService);
        assertTrue(connect().connected.get());
    }

    @Test
    public void channelMappingMarksTheLocalDeviceNone() {
        device.whad.localDeviceId = "firetv";
        Map<String, Set<String>> expected = new HashMap<>();
        expected.put("echo-1", Collections.singleton("adaptive"));
        expected.put("echo-2", Collections.singleton("adaptive"));
        // The local device is added as "none" though it was not asked for, while each asked id
        // maps to "adaptive".
        expected.put("firetv", Collections.singleton("none"));
        assertEquals(expected, connect().getDeviceChannelMapping(new HashSet<>(Arrays.asList("echo-1", "echo-2"))));
    }
}
