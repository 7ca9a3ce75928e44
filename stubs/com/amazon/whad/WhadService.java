// Stand-in of the WHAD (Whole Home Audio) service of another Fire TV app; on a device the real one is there.
package com.amazon.whad;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.cluster.AudioConfigChangeListener;
import com.amazon.cluster.CalibrationEventListener;
import com.amazon.cluster.CandidateClusterReadinessListener;
import com.amazon.cluster.ClusterInfo;
import com.amazon.cluster.ClusterMetadata;
import com.amazon.cluster.ClusterReadiness;
import com.amazon.cluster.DelayRange;
import com.amazon.cluster.DeviceLevel;
import com.amazon.cluster.DeviceListener;
import com.amazon.cluster.HealthFactorListener;
import com.amazon.cluster.HomeTheaterModeListener;
import com.amazon.cluster.HomeTheaterType;
import com.amazon.cluster.PlayAtCallback;
import com.amazon.cluster.PlayerStatus;
import com.amazon.cluster.Session;
import com.amazon.cluster.SessionInfo;
import com.amazon.cluster.SoftApSetupListener;
import com.amazon.cluster.Track;
import com.amazon.cluster.WholeHomeAudioApi;
import com.amazon.cluster.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Not attached as a local interface, so the app talks to it through Stub.Proxy and transact. */
public class WhadService extends WholeHomeAudioApi.Stub {
    public final List<ClusterInfo> clusters = new ArrayList<>();
    public final List<SoftApSetupListener> softApListeners = new ArrayList<>();
    public boolean softApSupported;
    public boolean homeTheaterSettingsShown;
    public boolean softApEnabled;
    public boolean arcSupported;
    public boolean homeTheaterModeEnabled;
    public DelayRange range = new DelayRange(-200, 300, 20, 50);
    public double delay;
    public String localDeviceId = "amzn1.alexa.wha.local-firetv";
    public List<String> candidateDeviceIds;
    public HomeTheaterType candidateType;
    public boolean calibrating;
    public boolean monoMode;
    public Map channelMapping;
    private int clusterCount;

    public IBinder asBinder() {
        return this;
    }

    /** Adds a HOME_THEATER_CLUSTER with the given id and name. */
    public void addCluster(String id, String name) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeInt(1);
        parcel.writeInt(0);
        parcel.writeString("HOME_THEATER_CLUSTER");
        parcel.setDataPosition(0);
        clusters.add(ClusterInfo.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    public void setSoftApEnabled(boolean enabled) throws RemoteException {
        softApEnabled = enabled;
        for (SoftApSetupListener listener : softApListeners) {
            listener.onSoftApSetupChanged(enabled);
        }
    }

    public ClusterInfo[] getClusters() {
        return clusters.toArray(new ClusterInfo[0]);
    }

    public boolean isSoftApSupported() {
        return softApSupported;
    }

    public boolean isHomeTheaterSettingsShown() {
        return homeTheaterSettingsShown;
    }

    public boolean isSoftApEnabled() {
        return softApEnabled;
    }

    public boolean isArcSupported() {
        return arcSupported;
    }

    public void addSoftApSetupListener(SoftApSetupListener listener) {
        softApListeners.add(listener);
    }

    public void removeSoftApSetupListener(SoftApSetupListener listener) {
        softApListeners.removeIf(l -> l.asBinder() == listener.asBinder());
    }

    public boolean isHomeTheaterModeEnabled() {
        return homeTheaterModeEnabled;
    }

    public DelayRange getDelayRange() {
        return range;
    }

    public double getAvlsDelay() {
        return delay;
    }

    public void setAvlsDelay(double delay) {
        this.delay = delay;
    }

    public String getLocalDeviceId() {
        return localDeviceId;
    }

    public void setProvisionalCandidateCluster(List<String> deviceIds, HomeTheaterType homeTheaterType) {
        candidateDeviceIds = deviceIds;
        candidateType = homeTheaterType;
    }

    public void setCalibrationStatus(boolean calibrating) {
        this.calibrating = calibrating;
    }

    public void setMonoMode(boolean mono) {
        monoMode = mono;
    }

    /** Creates (clusterId null) or edits the home theater cluster, then reports the soft AP setup finished. */
    public boolean createOrEditCluster(String clusterName, String clusterId, Map deviceChannelMapping) {
        channelMapping = deviceChannelMapping;
        String id = clusterId != null ? clusterId : "cluster-" + (++clusterCount);
        ClusterInfo existing = null;
        for (ClusterInfo cluster : clusters) {
            if (cluster.clusterId.equals(id)) {
                existing = cluster;
            }
        }
        if (existing != null) {
            existing.clusterName = clusterName;
        } else {
            addCluster(id, clusterName);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SoftApSetupListener listener : softApListeners) {
                try {
                    listener.onSoftApSetupChanged(true);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return true;
    }

    // Not used by the app.
    public String getName() { throw new UnsupportedOperationException(); }
    public void setName(String name) { throw new UnsupportedOperationException(); }
    public void setParameter(String key, String value) { throw new UnsupportedOperationException(); }
    public void setFlag(String scope, String key, boolean enabled, String value) { throw new UnsupportedOperationException(); }
    public void setBooleanSetting(String key, boolean value) { throw new UnsupportedOperationException(); }
    public void setIntSetting(String scope, String key, int value) { throw new UnsupportedOperationException(); }
    public void setLongSetting(String scope, String key, long value) { throw new UnsupportedOperationException(); }
    public void setOption(int option, String value) { throw new UnsupportedOperationException(); }
    public void putOption(int option, String value) { throw new UnsupportedOperationException(); }
    public void setFlagFor(String scope, String key, boolean enabled, String value) { throw new UnsupportedOperationException(); }
    public boolean checkSettings(String scope, String key, Map settings) { throw new UnsupportedOperationException(); }
    public void setMode(int mode) { throw new UnsupportedOperationException(); }
    public void setPriority(int priority) { throw new UnsupportedOperationException(); }
    public void setSilent(boolean silent) { throw new UnsupportedOperationException(); }
    public void refresh() { throw new UnsupportedOperationException(); }
    public void reset() { throw new UnsupportedOperationException(); }
    public void setPowerSave(boolean powerSave) { throw new UnsupportedOperationException(); }
    public void setAutoplay(boolean autoplay) { throw new UnsupportedOperationException(); }
    public void setRepeat(boolean repeat) { throw new UnsupportedOperationException(); }
    public void setShuffle(boolean shuffle) { throw new UnsupportedOperationException(); }
    public void setMuted(boolean muted) { throw new UnsupportedOperationException(); }
    public void setSpeed(float speed) { throw new UnsupportedOperationException(); }
    public void setBalance(float balance) { throw new UnsupportedOperationException(); }
    public ClusterReadiness getNowPlaying() { throw new UnsupportedOperationException(); }
    public PlayerStatus getPlayer() { throw new UnsupportedOperationException(); }
    public void startTrack(Track track, String source, String target, String context, String extra) { throw new UnsupportedOperationException(); }
    public void startTrackAt(Track track, String source, String target, String context, String extra, long time) { throw new UnsupportedOperationException(); }
    public void playAtAvailable(String source, String target, String context, long time, PlayAtCallback callback) { throw new UnsupportedOperationException(); }
    public void queueTrack(Track track, String source, String target, String context) { throw new UnsupportedOperationException(); }
    public void enqueueTrack(Track track, String source, String target, String context) { throw new UnsupportedOperationException(); }
    public void scheduleTrack(Track track, String source, String target, String context, long time) { throw new UnsupportedOperationException(); }
    public void sendCommand(String target, String command, String argument) { throw new UnsupportedOperationException(); }
    public void unbindDevice(String groupId, String deviceId) { throw new UnsupportedOperationException(); }
    public void bindDevice(String groupId, String deviceId) { throw new UnsupportedOperationException(); }
    public void joinGroup(String groupId, String deviceId, String source, String context) { throw new UnsupportedOperationException(); }
    public void scheduleEvent(String target, String event, long time, String payload) { throw new UnsupportedOperationException(); }
    public boolean isRegistered(String id) { throw new UnsupportedOperationException(); }
    public boolean hasDevice(String deviceId) { throw new UnsupportedOperationException(); }
    public boolean removeDevices(String groupId, List<String> deviceIds) { throw new UnsupportedOperationException(); }
    public Map getStatus() { throw new UnsupportedOperationException(); }
    public Map getSettings() { throw new UnsupportedOperationException(); }
    public String getLabel() { throw new UnsupportedOperationException(); }
    public ClusterMetadata findGroup(String groupId) { throw new UnsupportedOperationException(); }
    public DeviceLevel[] getSpeakers() { throw new UnsupportedOperationException(); }
    public Zone[] getZones() { throw new UnsupportedOperationException(); }
    public float getRate() { throw new UnsupportedOperationException(); }
    public int getMode() { throw new UnsupportedOperationException(); }
    public String getAuthToken() { throw new UnsupportedOperationException(); }
    public List<String> resolveNames(List<String> names) { throw new UnsupportedOperationException(); }
    public SessionInfo createSession(String source, String target, String context, int mode) { throw new UnsupportedOperationException(); }
    public void addGroupListener(HealthFactorListener listener) { throw new UnsupportedOperationException(); }
    public void removeGroupListener(HealthFactorListener listener) { throw new UnsupportedOperationException(); }
    public void addStateListener(CandidateClusterReadinessListener listener) { throw new UnsupportedOperationException(); }
    public void removeStateListener(CandidateClusterReadinessListener listener) { throw new UnsupportedOperationException(); }
    public void addDeviceListener(DeviceListener listener) { throw new UnsupportedOperationException(); }
    public void removeDeviceListener(DeviceListener listener) { throw new UnsupportedOperationException(); }
    public void addErrorListener(HomeTheaterModeListener listener) { throw new UnsupportedOperationException(); }
    public void removeErrorListener(HomeTheaterModeListener listener) { throw new UnsupportedOperationException(); }
    public void addPlayListener(AudioConfigChangeListener listener) { throw new UnsupportedOperationException(); }
    public void removePlayListener(AudioConfigChangeListener listener) { throw new UnsupportedOperationException(); }
    public void addVolumeListener(CalibrationEventListener listener) { throw new UnsupportedOperationException(); }
    public void removeVolumeListener(CalibrationEventListener listener) { throw new UnsupportedOperationException(); }
    public boolean isReady() { throw new UnsupportedOperationException(); }
    public boolean isConnected() { throw new UnsupportedOperationException(); }
    public boolean isBusy() { throw new UnsupportedOperationException(); }
    public boolean isStandby() { throw new UnsupportedOperationException(); }
    public boolean isLocked() { throw new UnsupportedOperationException(); }
    public boolean isAvailable() { throw new UnsupportedOperationException(); }
    public boolean isEnabled() { throw new UnsupportedOperationException(); }
    public boolean isActive() { throw new UnsupportedOperationException(); }
    public Session openSession(String source, String target) { throw new UnsupportedOperationException(); }
}
