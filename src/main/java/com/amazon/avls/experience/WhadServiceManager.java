/*
 * Binds to the WHAD service and keeps a local view of it: on connection it caches the home theater
 * cluster and the soft AP, settings and ARC flags, then tells registered connection listeners. One
 * remote soft AP listener is registered with the service and passes each change on to the locally
 * added listeners. Listeners must be added before bindWhadService to see the first connection, and
 * the cached fields are meaningful only after onConnected. unbindWhadService runs the disconnect
 * path itself before unbinding.
 */
package com.amazon.avls.experience;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.avls.experience.device.SpeakerChannel;
import com.amazon.avls.experience.util.LogUtils;
import com.amazon.cluster.ClusterInfo;
import com.amazon.whad.api.ServiceCallbacks;
import com.amazon.cluster.SoftApSetupListener;
import com.amazon.cluster.WholeHomeAudioApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class WhadServiceManager {
  public static final String TAG = LogUtils.tagFor(WhadServiceManager.class);
  /**
   * Explicit component intent that names the service to bind.
   */
  private static final Intent bindIntent =
      new Intent()
          .setComponent(
              ComponentName.unflattenFromString("com.amazon.whad/.WhadService"));

  /** The WHA api */
  public WholeHomeAudioApi whadService;

  private Context context;

  private final ArrayList<ServiceCallbacks.Listener> connectionListeners = new ArrayList<>();
  final ArrayList<SoftApSetupListener> softApListeners = new ArrayList<>();
  /**
   * True once the binder yields a usable interface and false after any disconnect; callers check
   * it to decide whether to bind.
   */
  public AtomicBoolean connected = new AtomicBoolean(false);

  /**
   * Package-visible caches filled in onServiceConnected and copied out by connection listeners;
   * they keep their last values after a disconnect.
   */
  boolean softApEnabled = false;
  boolean softApSupported = false;
  boolean homeTheaterSettingsShown = false;
  boolean arcSupported = false;
  ClusterInfo homeTheaterCluster = null;

  private ServiceConnection serviceConnection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
          whadService = WholeHomeAudioApi.Stub.asInterface(binder);
          // A null interface leaves connected false and notifies nobody.
          if (whadService != null) {
            connected.set(true);
            Log.i(TAG, "WHA Service connected");
            // If any remote call throws, the later calls, the listener registration and the
            // notification are all skipped, while connected is already true.
            try {
              // Initialize clusters properties for use later
              homeTheaterCluster = findHomeTheaterCluster(whadService.getClusters());
              softApSupported = whadService.isSoftApSupported();
              homeTheaterSettingsShown = whadService.isHomeTheaterSettingsShown();
              softApEnabled = whadService.isSoftApEnabled();
              arcSupported = whadService.isArcSupported();

              // Register the soft AP change listener.
              whadService.addSoftApSetupListener(softApChangeListener);

              // Report connection success via callback.
              Log.i(TAG, "Notify WHAD service connection listeners of CONNECT");
              synchronized (connectionListeners) {
                for (ServiceCallbacks.Listener listener : connectionListeners) {
                  listener.onConnected();
                }
              }
            } catch (RemoteException e) {
              Log.e(TAG, "Unable to contact WHA for tuple status", e);
            }

          } else {
            Log.i(TAG, "Unable to connect to service");
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
          Log.i(TAG, "Service disconnected");
          connected.set(false);
          // This check makes repeated calls harmless: after the first one whadService is null, and
          // only connected is reset.
          if (whadService == null) {
            Log.w(TAG, "WHA Service is already unbound.");
          } else {
            try {
              // Report connection status via callback.
              Log.i(TAG, "Notify WHAD service connection listeners of DISCONNECT");
              synchronized (connectionListeners) {
                for (ServiceCallbacks.Listener listener : connectionListeners) {
                  listener.onDisconnected();
                }
              }

              // Listeners hear of the disconnect before the remote listener is removed; a
              // RemoteException here is logged and whadService is still cleared.
              whadService.removeSoftApSetupListener(softApChangeListener);
              Log.i(TAG, "Unregistering Home Theater softAP change listener.");
            } catch (RemoteException e) {
              Log.e(TAG, "Unable to unregister Home Theater softAP change listener", e);
            }

            whadService = null;
          }
        }
      };

  private final SoftApSetupListener softApChangeListener =
      new SoftApSetupListener.Stub() {
        @Override
        public void onSoftApSetupChanged(boolean isSoftApEnabled) {
          // Forward the change to all registered listeners.
          synchronized (softApListeners) {
            // A RemoteException from one listener is logged and the rest are still notified. The
            // lock is held during the calls, so adding or removing a listener waits until the
            // pass-through ends.
            for (SoftApSetupListener softApListener : softApListeners) {
              try {
                softApListener.onSoftApSetupChanged(isSoftApEnabled);
              } catch (RemoteException e) {
                Log.w(TAG, "Unable to notify Home Theater softAP change listener", e);
              }
            }
          }
        }
      };

  public WhadServiceManager(Context context) {
    this.context = context;
  }

  /**
   * Returns the first cluster whose type is exactly HOME_THEATER_CLUSTER, or null when none
   * matches or the array is empty; the array itself must be non-null.
   */
  public static ClusterInfo findHomeTheaterCluster(ClusterInfo[] clusters) {
    for (ClusterInfo clusterInfo : clusters) {
      if ("HOME_THEATER_CLUSTER".equals(clusterInfo.clusterType)) {
        Log.i(
            TAG, String.format("ID: %s, Type: %s", clusterInfo.clusterId, clusterInfo.clusterType));
        return clusterInfo;
      }
    }
    return null;
  }

  /** Returns a mapping of device ids to speaker channel names. */
  public final Map<String, Set<String>> getDeviceChannelMapping(Set<String> deviceIds) {
    // The local device maps to the lower-cased NONE channel and every other id to the lower-cased
    // ADAPTIVE channel, with one set instance shared by all entries of each kind. Example: ids {a,
    // b} with local id e give a and b the adaptive set and e the none set.
    Map<String, Set<String>> deviceChannelMapping = new LinkedHashMap<>();
    Set<String> adaptiveChannels = new HashSet<>();
    Set<String> noneChannels = new HashSet<>();
    adaptiveChannels.add(SpeakerChannel.ADAPTIVE.value.toLowerCase());
    noneChannels.add(SpeakerChannel.NONE.value.toLowerCase());
    try {
      String echoId = whadService.getLocalDeviceId();
      // The local id is added to the caller's set, so that set must be mutable and is changed on
      // return. If the remote call fails, the map comes back empty.
      deviceIds.add(echoId);
      for (String deviceId : deviceIds) {
        if (Objects.equals(deviceId, echoId)) {
          deviceChannelMapping.put(deviceId, noneChannels);
        } else {
          deviceChannelMapping.put(deviceId, adaptiveChannels);
        }
      }
    } catch (RemoteException e) {
      Log.e(TAG, "Unable to call getLocalDeviceId", e);
    }
    Log.d(TAG, "deviceChannelMapping = " + deviceChannelMapping);
    return deviceChannelMapping;
  }

  /** Registers soft AP setup listener */
  public final void addSoftApListener(SoftApSetupListener listener) {
    synchronized (softApListeners) {
      softApListeners.add(listener);
    }
  }

  /** Registers service connection listener */
  public final void addConnectionListener(ServiceCallbacks.Listener listener) {
    connectionListeners.add(listener);
  }

  /** Binds to the WHA service. */
  public final boolean bindWhadService() {
    if (serviceConnection == null) {
      Log.e(
          TAG,
          "Unable to bind mConnection, and the connection is not bound.  The service connection is null.");
      return false;
    } else {
      Log.i(TAG, "Binding WHAD Service connection.");

      boolean bindStatus = false;
      try {
        // BIND_AUTO_CREATE starts the service if needed. A SecurityException returns false, and a
        // true result only means the bind was accepted; the cached values are ready only after
        // onServiceConnected.
        bindStatus = context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, String.format("Bind to WHAD API: bindStatus=%b.", bindStatus));
      } catch (SecurityException e) {
        Log.wtf(TAG, "Bind failed with security exception.", e);
      }
      return bindStatus;
    }
  }

  /** Unbinds from the WHA service. */
  public final void unbindWhadService() {
    if (serviceConnection != null) {
      Log.i(TAG, "Unbinding WHAD Service connection.");
      // Android does not call onServiceDisconnected for a normal unbind, so it is called here
      // first to notify listeners and remove the remote listener while the binder is still usable.
      serviceConnection.onServiceDisconnected(bindIntent.getComponent());
      context.unbindService(serviceConnection);
    }
  }

  /** Unregisters soft AP setup listener */
  public final void removeSoftApListener(SoftApSetupListener listener) {
    synchronized (softApListeners) {
      softApListeners.remove(listener);
    }
  }
}
