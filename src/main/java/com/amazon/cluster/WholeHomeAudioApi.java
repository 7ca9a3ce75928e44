/*
 * Defines a Binder interface for a whole-home audio service together with both ends of its wire
 * protocol: the abstract methods, a Stub that a service subclasses to receive calls, and a Proxy
 * that clients hold to send them. A client gets an instance through Stub.asInterface, which
 * returns the implementation itself when it lives in the same process and otherwise wraps the
 * IBinder in a Proxy. Each Proxy method writes the descriptor token and its arguments into a
 * Parcel and calls transact with that method's code; Stub.onTransact switches on the code, checks
 * the token, reads the arguments back in the same order and calls the matching method. Calls sent
 * with the one-way flag return at once and carry no reply, while the rest block, read an exception
 * header and then the result. Codes and argument order must match on both sides, since a parcel
 * carries only a sequence of values with no names.
 */
package com.amazon.cluster;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Every method throws RemoteException because a holder may be a Proxy, whose calls cross into
 * another process and fail if that process dies or the transaction cannot be delivered. The same
 * declarations serve the in-process case, where Stub.asInterface hands back the implementation and
 * calls are plain Java calls. IInterface adds asBinder: Proxy returns its remote binder, while
 * Stub declares none, so a concrete subclass of Stub has to supply it.
 */
public interface WholeHomeAudioApi extends IInterface {

    /**
     * Two-way call: the Proxy blocks until the service replies and returns the string read back,
     * so a null returned by the implementation reaches the caller as null.
     */
    String getName() throws RemoteException;

    String getLocalDeviceId() throws RemoteException;

    /**
     * Sent one-way by the Proxy: the call returns as soon as the transaction is handed to Binder,
     * without waiting for the service to apply the name and without any report of a failure inside
     * the implementation.
     */
    void setName(String name) throws RemoteException;

    void setParameter(String key, String value) throws RemoteException;

    /**
     * Sent one-way in the order scope, key, enabled, value, with enabled carried as an int of 1 or
     * 0; setFlagFor has the same signature and wire layout and is told apart only by its
     * transaction code, 23 against 16.
     */
    void setFlag(String scope, String key, boolean enabled, String value) throws RemoteException;

    void setBooleanSetting(String key, boolean value) throws RemoteException;

    void setIntSetting(String scope, String key, int value) throws RemoteException;

    void setLongSetting(String scope, String key, long value) throws RemoteException;

    /**
     * setOption and putOption share one layout, an int followed by a string, and reach the service
     * under codes 10 and 55; swapping those two constants would silently swap which method the
     * service runs.
     */
    void setOption(int option, String value) throws RemoteException;

    void putOption(int option, String value) throws RemoteException;

    void setFlagFor(String scope, String key, boolean enabled, String value) throws RemoteException;

    /**
     * The list is written before the HomeTheaterType; a null type travels as a 0 marker and
     * arrives as null, and a null list arrives as null because the Parcel list encoding records a
     * null list as length -1.
     */
    void setProvisionalCandidateCluster(List<String> deviceIds, HomeTheaterType homeTheaterType) throws RemoteException;

    /**
     * Two-way with a boolean result. The raw Map is written with Parcel.writeMap and rebuilt on
     * the service side as a HashMap, so keys and values must be types Parcel can write, and across
     * processes the service works on a new map, not the caller's object.
     */
    boolean createOrEditCluster(String clusterName, String clusterId, Map deviceChannelMapping) throws RemoteException;

    boolean checkSettings(String scope, String key, Map settings) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    void setSilent(boolean silent) throws RemoteException;

    /**
     * refresh blocks until the service has finished it, whereas reset, declared next, is sent
     * one-way and returns at once through the Proxy.
     */
    void refresh() throws RemoteException;

    void reset() throws RemoteException;

    void setPowerSave(boolean powerSave) throws RemoteException;

    void setAutoplay(boolean autoplay) throws RemoteException;

    void setRepeat(boolean repeat) throws RemoteException;

    void setShuffle(boolean shuffle) throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    void setCalibrationStatus(boolean calibrating) throws RemoteException;

    void setMonoMode(boolean mono) throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    /**
     * The delay is a double both in this setter and in getAvlsDelay, while setSpeed and setBalance
     * carry floats, so the wire widths differ between these calls.
     */
    void setAvlsDelay(double delay) throws RemoteException;

    void setBalance(float balance) throws RemoteException;

    /**
     * Returns a ClusterReadiness; the reply puts a 1 or 0 marker before the object, so a null from
     * the implementation comes back to the caller as null.
     */
    ClusterReadiness getNowPlaying() throws RemoteException;

    PlayerStatus getPlayer() throws RemoteException;

    /**
     * startTrack and startTrackAt send the same Track and four strings in the same order;
     * startTrackAt appends a long time after them and has its own code, 18 against 17.
     */
    void startTrack(Track track, String source, String target, String context, String extra) throws RemoteException;

    void startTrackAt(Track track, String source, String target, String context, String extra, long time) throws RemoteException;

    /**
     * The callback crosses as a binder handle, not as data: the service receives an object it can
     * call back into the caller's process through, and a null callback arrives as null. The call
     * itself is one-way, so the caller learns nothing from its return.
     */
    void playAtAvailable(String source, String target, String context, long time, PlayAtCallback callback) throws RemoteException;

    /**
     * queueTrack and enqueueTrack have identical signatures and wire layouts, one-way with a Track
     * marker then three strings; only their codes, 2 and 7, tell the service which was called.
     */
    void queueTrack(Track track, String source, String target, String context) throws RemoteException;

    void enqueueTrack(Track track, String source, String target, String context) throws RemoteException;

    void scheduleTrack(Track track, String source, String target, String context, long time) throws RemoteException;

    void sendCommand(String target, String command, String argument) throws RemoteException;

    /**
     * unbindDevice is sent one-way while bindDevice waits for the service, so a caller can rely on
     * bindDevice having finished when it returns but has no such assurance after unbindDevice
     * returns.
     */
    void unbindDevice(String groupId, String deviceId) throws RemoteException;

    void bindDevice(String groupId, String deviceId) throws RemoteException;

    void joinGroup(String groupId, String deviceId, String source, String context) throws RemoteException;

    void scheduleEvent(String target, String event, long time, String payload) throws RemoteException;

    boolean isRegistered(String id) throws RemoteException;

    boolean hasDevice(String deviceId) throws RemoteException;

    /**
     * Two-way: the group id string is written before the device id list, and the boolean result
     * comes back as an int of 1 or 0 after the exception header.
     */
    boolean removeDevices(String groupId, List<String> deviceIds) throws RemoteException;

    /**
     * getStatus and getSettings return raw maps that the service writes with writeMap and the
     * Proxy rebuilds as a HashMap using the Proxy class's class loader, so any Parcelable values
     * in them must be loadable from that loader.
     */
    Map getStatus() throws RemoteException;

    Map getSettings() throws RemoteException;

    String getLabel() throws RemoteException;

    ClusterMetadata findGroup(String groupId) throws RemoteException;

    /**
     * The three array getters send no arguments; a null array from the service arrives as null and
     * an empty one as a zero-length array, since the typed-array encoding writes -1 for null and
     * the length otherwise.
     */
    ClusterInfo[] getClusters() throws RemoteException;

    DeviceLevel[] getSpeakers() throws RemoteException;

    Zone[] getZones() throws RemoteException;

    float getRate() throws RemoteException;

    DelayRange getDelayRange() throws RemoteException;

    double getAvlsDelay() throws RemoteException;

    int getMode() throws RemoteException;

    String getAuthToken() throws RemoteException;

    /**
     * Two-way; a null input list is sent as null, and the returned list is rebuilt by the Proxy as
     * a new ArrayList of strings, or null if the service returned null.
     */
    List<String> resolveNames(List<String> names) throws RemoteException;

    /**
     * createSession returns a SessionInfo while openSession returns a Session; both replies use a
     * 1 or 0 presence marker, so either can be null for the caller.
     */
    SessionInfo createSession(String source, String target, String context, int mode) throws RemoteException;

    /**
     * Each listener type has an add and a remove method, all sent one-way with the listener's
     * binder, so the caller cannot tell from the return whether registration succeeded. The
     * signatures fix which type goes with which pair, for example HealthFactorListener with the
     * group methods and CalibrationEventListener with the volume methods.
     */
    void addGroupListener(HealthFactorListener listener) throws RemoteException;

    void removeGroupListener(HealthFactorListener listener) throws RemoteException;

    void addStateListener(CandidateClusterReadinessListener listener) throws RemoteException;

    void removeStateListener(CandidateClusterReadinessListener listener) throws RemoteException;

    void addDeviceListener(DeviceListener listener) throws RemoteException;

    void removeDeviceListener(DeviceListener listener) throws RemoteException;

    void addErrorListener(HomeTheaterModeListener listener) throws RemoteException;

    void removeErrorListener(HomeTheaterModeListener listener) throws RemoteException;

    void addPlayListener(AudioConfigChangeListener listener) throws RemoteException;

    void removePlayListener(AudioConfigChangeListener listener) throws RemoteException;

    void addVolumeListener(CalibrationEventListener listener) throws RemoteException;

    void removeVolumeListener(CalibrationEventListener listener) throws RemoteException;

    void addSoftApSetupListener(SoftApSetupListener listener) throws RemoteException;

    void removeSoftApSetupListener(SoftApSetupListener listener) throws RemoteException;

    /**
     * The is- and has- queries are all two-way and carry the boolean back as an int; the Proxy
     * treats any nonzero int as true.
     */
    boolean isHomeTheaterModeEnabled() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isBusy() throws RemoteException;

    boolean isSoftApSupported() throws RemoteException;

    boolean isSoftApEnabled() throws RemoteException;

    boolean isStandby() throws RemoteException;

    boolean isArcSupported() throws RemoteException;

    boolean isLocked() throws RemoteException;

    boolean isAvailable() throws RemoteException;

    boolean isHomeTheaterSettingsShown() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isActive() throws RemoteException;

    Session openSession(String source, String target) throws RemoteException;

    /**
     * Base for the service side: a concrete subclass implements the interface methods, and Binder
     * delivers each incoming transaction to onTransact, which decodes it and calls that subclass.
     * Incoming calls run on Binder threads, so an implementation can be entered by several clients
     * at the same time.
     */
    abstract public static class Stub extends Binder implements WholeHomeAudioApi {
        /**
         * Transaction codes route each call: the Proxy passes one to transact and onTransact
         * switches on it. The values 1 through 87 are each used by exactly one method and are not
         * in declaration order; a client and a service built with different values would run the
         * wrong method on the other side, so a code must never change on one side only.
         */
        static final int TRANSACTION_addDeviceListener = 69;
        static final int TRANSACTION_addErrorListener = 28;
        static final int TRANSACTION_addGroupListener = 56;
        static final int TRANSACTION_addPlayListener = 38;
        static final int TRANSACTION_addSoftApSetupListener = 46;
        static final int TRANSACTION_addStateListener = 71;
        static final int TRANSACTION_addVolumeListener = 61;
        static final int TRANSACTION_createOrEditCluster = 75;
        static final int TRANSACTION_bindDevice = 5;
        static final int TRANSACTION_checkSettings = 76;
        static final int TRANSACTION_createSession = 59;
        static final int TRANSACTION_enqueueTrack = 7;
        static final int TRANSACTION_findGroup = 36;
        static final int TRANSACTION_getAuthToken = 78;
        static final int TRANSACTION_getDelayRange = 45;
        static final int TRANSACTION_getLocalDeviceId = 9;
        static final int TRANSACTION_getClusters = 19;
        static final int TRANSACTION_getAvlsDelay = 26;
        static final int TRANSACTION_getLabel = 66;
        static final int TRANSACTION_getMode = 42;
        static final int TRANSACTION_getName = 8;
        static final int TRANSACTION_getNowPlaying = 74;
        static final int TRANSACTION_getPlayer = 68;
        static final int TRANSACTION_getRate = 41;
        static final int TRANSACTION_getSettings = 85;
        static final int TRANSACTION_getSpeakers = 20;
        static final int TRANSACTION_getStatus = 58;
        static final int TRANSACTION_getZones = 24;
        static final int TRANSACTION_hasDevice = 77;
        static final int TRANSACTION_isActive = 15;
        static final int TRANSACTION_isAvailable = 64;
        static final int TRANSACTION_isBusy = 35;
        static final int TRANSACTION_isConnected = 3;
        static final int TRANSACTION_isEnabled = 84;
        static final int TRANSACTION_isLocked = 33;
        static final int TRANSACTION_isSoftApEnabled = 48;
        static final int TRANSACTION_isHomeTheaterSettingsShown = 53;
        static final int TRANSACTION_isSoftApSupported = 49;
        static final int TRANSACTION_isReady = 21;
        static final int TRANSACTION_isRegistered = 82;
        static final int TRANSACTION_isStandby = 52;
        static final int TRANSACTION_isArcSupported = 50;
        static final int TRANSACTION_isHomeTheaterModeEnabled = 25;
        static final int TRANSACTION_joinGroup = 4;
        static final int TRANSACTION_openSession = 65;
        /**
         * Code 1 equals IBinder.FIRST_CALL_TRANSACTION, the lowest code Binder leaves to
         * applications; the highest code here, 87 for setMonoMode, stays far below
         * IBinder.LAST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_playAtAvailable = 1;
        static final int TRANSACTION_putOption = 55;
        static final int TRANSACTION_queueTrack = 2;
        static final int TRANSACTION_refresh = 63;
        static final int TRANSACTION_removeDeviceListener = 70;
        static final int TRANSACTION_removeDevices = 81;
        static final int TRANSACTION_removeErrorListener = 29;
        static final int TRANSACTION_removeGroupListener = 57;
        static final int TRANSACTION_removePlayListener = 39;
        static final int TRANSACTION_removeSoftApSetupListener = 47;
        static final int TRANSACTION_removeStateListener = 72;
        static final int TRANSACTION_removeVolumeListener = 62;
        static final int TRANSACTION_reset = 60;
        static final int TRANSACTION_resolveNames = 37;
        static final int TRANSACTION_scheduleEvent = 14;
        static final int TRANSACTION_scheduleTrack = 11;
        static final int TRANSACTION_sendCommand = 43;
        static final int TRANSACTION_setAutoplay = 83;
        static final int TRANSACTION_setBalance = 40;
        static final int TRANSACTION_setBooleanSetting = 6;
        static final int TRANSACTION_setCalibrationStatus = 86;
        static final int TRANSACTION_setFlag = 16;
        static final int TRANSACTION_setFlagFor = 23;
        static final int TRANSACTION_setIntSetting = 54;
        static final int TRANSACTION_setLongSetting = 22;
        static final int TRANSACTION_setMode = 30;
        static final int TRANSACTION_setMonoMode = 87;
        static final int TRANSACTION_setMuted = 32;
        static final int TRANSACTION_setName = 79;
        static final int TRANSACTION_setOption = 10;
        static final int TRANSACTION_setParameter = 13;
        static final int TRANSACTION_setPowerSave = 80;
        static final int TRANSACTION_setPriority = 31;
        static final int TRANSACTION_setRepeat = 67;
        static final int TRANSACTION_setShuffle = 51;
        static final int TRANSACTION_setSilent = 34;
        static final int TRANSACTION_setSpeed = 44;
        static final int TRANSACTION_setAvlsDelay = 27;
        static final int TRANSACTION_startTrack = 17;
        static final int TRANSACTION_startTrackAt = 18;
        static final int TRANSACTION_unbindDevice = 12;
        static final int TRANSACTION_setProvisionalCandidateCluster = 73;

        /**
         * Turns a raw IBinder, such as one received when binding to the service, into this
         * interface. A null binder gives null; a binder in this process that carries an
         * implementation of this interface gives that object itself; anything else is wrapped in a
         * new Proxy, so same-process callers skip parceling entirely.
         */
        public static WholeHomeAudioApi asInterface(IBinder binder) {
            WholeHomeAudioApi service;
            if (binder == null) {
                service = null;
            } else {
                // queryLocalInterface returns the IInterface attached to a local Binder under this
                // descriptor and returns null for a binder that points into another process, which
                // is how the remote case is told apart.
                IInterface localInterface = binder.queryLocalInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // The instanceof test keeps an object registered under this descriptor but of
                // another type from being cast; such an object takes the Proxy path like a remote
                // one.
                if (localInterface == null || !(localInterface instanceof WholeHomeAudioApi)) {
                    // Each call builds a new Proxy, so two calls on the same remote binder give
                    // two distinct wrappers around one connection; compare them through asBinder
                    // rather than by object identity.
                    service = new Proxy(binder);
                } else {
                    service = (WholeHomeAudioApi) localInterface;
                }
            }
            return service;
        }

        /**
         * Decodes one incoming call. It expects exactly the sequence the matching Proxy method
         * writes: the token, then each argument in declaration order, with a 1 or 0 marker before
         * each nullable Parcelable. For two-way calls it writes the no-exception header and then
         * the result into reply; for one-way calls it writes nothing, because the Proxy passed no
         * reply parcel.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
            // Answers the platform's interface-description query with the descriptor string, which
            // lets a remote caller learn which interface this binder serves; no token is checked
            // here because that query sends none.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                result = true;
                break;

            case TRANSACTION_playAtAvailable:
                // enforceInterface reads the token the Proxy wrote with writeInterfaceToken and
                // throws SecurityException if the descriptor differs, so a parcel meant for
                // another interface is rejected before any argument is read; each case below
                // starts the same way.
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                String playSource = data.readString();
                String playTarget = data.readString();
                String playContext = data.readString();
                long playTime = data.readLong();
                // A null callback written by the Proxy comes back from readStrongBinder as null,
                // and playCallback then stays null for the implementation.
                IBinder callbackBinder = data.readStrongBinder();
                PlayAtCallback playCallback = null;
                if (callbackBinder != null) {
                    // When the callback object lives in this process, queryLocalInterface returns
                    // it and it is used directly; otherwise a PlayAtCallback.Stub.Proxy is built
                    // around the binder so calls on it travel back to the client.
                    IInterface callbackInterface = callbackBinder.queryLocalInterface("com.amazon.whad.api.IPlayAtAvailableCallback");
                    if (callbackInterface != null && callbackInterface instanceof PlayAtCallback) {
                        playCallback = (PlayAtCallback) callbackInterface;
                    } else {
                        playCallback = new PlayAtCallback.Stub.Proxy(callbackBinder);
                    }
                }
                // No reply is written: the Proxy sends this call one-way, so the client has
                // already returned and nothing would read a result.
                playAtAvailable(playSource, playTarget, playContext, playTime, playCallback);
                result = true;
                break;

            case TRANSACTION_queueTrack:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Track queuedTrack = null;
                // The int read here is the presence marker the Proxy writes before the Track:
                // nonzero means a Track follows and is rebuilt through Track.CREATOR; zero leaves
                // it null, and the next value read is already the source string.
                if (data.readInt() != 0) {
                    queuedTrack = Track.CREATOR.createFromParcel(data);
                }
                // The three readString calls rely on Java evaluating arguments left to right, so
                // they yield source, target and context in the order the Proxy wrote them; pulling
                // them into locals in another order would shift the values.
                queueTrack(queuedTrack, data.readString(), data.readString(), data.readString());
                result = true;
                break;

            case TRANSACTION_isConnected:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean connected = isConnected();
                // The exception header has to come before the value, because the Proxy calls
                // readException before readInt; writing the int first would make the Proxy take it
                // as the header.
                reply.writeNoException();
                int connectedFlag;
                if (connected) {
                    connectedFlag = 1;
                } else {
                    connectedFlag = 0;
                }
                // true travels as 1 and false as 0, and the Proxy turns any nonzero int back into
                // true.
                reply.writeInt(connectedFlag);
                result = true;
                break;

            case TRANSACTION_joinGroup:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // joinGroup returns nothing, yet the call is two-way: writing only the
                // no-exception header lets the Proxy's readException return, so the client resumes
                // only after joinGroup has finished here.
                joinGroup(data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                result = true;
                break;

            case TRANSACTION_bindDevice:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Same two-way pattern as joinGroup, with two strings read as group id and then
                // device id.
                bindDevice(data.readString(), data.readString());
                reply.writeNoException();
                result = true;
                break;

            // The boolean arrives as an int and becomes true for any nonzero value; nothing goes
            // into reply because the Proxy sends this call one-way.
            case TRANSACTION_setBooleanSetting:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // the key is read before the flag
                setBooleanSetting(data.readString(), data.readInt() != 0);
                result = true;
                break;

            case TRANSACTION_enqueueTrack:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Track enqueuedTrack = null;
                if (data.readInt() != 0) {
                    enqueuedTrack = Track.CREATOR.createFromParcel(data);
                }
                // Decoded exactly like queueTrack; only the code, 7 rather than 2, routes the call
                // to enqueueTrack.
                enqueueTrack(enqueuedTrack, data.readString(), data.readString(), data.readString());
                result = true;
                break;

            case TRANSACTION_getName:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                String name = getName();
                reply.writeNoException();
                // A null name is written as a null string and read back by the Proxy as null.
                reply.writeString(name);
                result = true;
                break;

            case TRANSACTION_getLocalDeviceId:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                String localDeviceId = getLocalDeviceId();
                reply.writeNoException();
                reply.writeString(localDeviceId);
                result = true;
                break;

            case TRANSACTION_setOption:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // The int option is read before the string, matching the Proxy's write order;
                // reading them the other way round would misparse the parcel.
                setOption(data.readInt(), data.readString());
                result = true;
                break;

            case TRANSACTION_scheduleTrack:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Track scheduledTrack = null;
                if (data.readInt() != 0) {
                    scheduledTrack = Track.CREATOR.createFromParcel(data);
                }
                // The long time is the last value read, after the Track marker, the Track if
                // present and three strings, so it only lines up if the marker matched what the
                // Proxy wrote.
                scheduleTrack(scheduledTrack, data.readString(), data.readString(), data.readString(), data.readLong());
                result = true;
                break;

            case TRANSACTION_unbindDevice:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Decoded like bindDevice but without any reply, since the Proxy sends
                // unbindDevice one-way.
                unbindDevice(data.readString(), data.readString());
                result = true;
                break;

            case TRANSACTION_setParameter:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                setParameter(data.readString(), data.readString());
                result = true;
                break;

            case TRANSACTION_scheduleEvent:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Here the long sits third, between event and payload, unlike scheduleTrack where
                // the long comes last.
                scheduleEvent(data.readString(), data.readString(), data.readLong(), data.readString());
                result = true;
                break;

            case TRANSACTION_isActive:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean active = isActive();
                reply.writeNoException();
                int activeFlag;
                if (active) {
                    activeFlag = 1;
                } else {
                    activeFlag = 0;
                }
                reply.writeInt(activeFlag);
                result = true;
                break;

            case TRANSACTION_setFlag:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Worked trace: a client calling setFlag with scope s, key k, enabled true and
                // value v produces token, s, k, 1, v; the reads here take them in that order and
                // pass enabled as 1 != 0, which is true.
                setFlag(data.readString(), data.readString(), data.readInt() != 0, data.readString());
                result = true;
                break;

            case TRANSACTION_startTrack:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Track startedTrack = null;
                if (data.readInt() != 0) {
                    startedTrack = Track.CREATOR.createFromParcel(data);
                }
                startTrack(startedTrack, data.readString(), data.readString(), data.readString(), data.readString());
                result = true;
                break;

            case TRANSACTION_startTrackAt:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Track startedAtTrack = null;
                if (data.readInt() != 0) {
                    startedAtTrack = Track.CREATOR.createFromParcel(data);
                }
                // Same as startTrack with one more value, the long time, read after the fourth
                // string, the position startTrackAt's Proxy writes it in.
                startTrackAt(startedAtTrack, data.readString(), data.readString(), data.readString(), data.readString(), data.readLong());
                result = true;
                break;

            case TRANSACTION_getClusters:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                ClusterInfo[] clusters = getClusters();
                reply.writeNoException();
                // writeTypedArray with flag 1, PARCELABLE_WRITE_RETURN_VALUE, writes the length,
                // or -1 for a null array, then each element behind its own presence marker; the
                // Proxy reads it back with createTypedArray and ClusterInfo.CREATOR.
                reply.writeTypedArray(clusters, 1);
                result = true;
                break;

            case TRANSACTION_getSpeakers:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                DeviceLevel[] speakers = getSpeakers();
                reply.writeNoException();
                reply.writeTypedArray(speakers, 1);
                result = true;
                break;

            case TRANSACTION_isReady:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean ready = isReady();
                reply.writeNoException();
                int readyFlag;
                if (ready) {
                    readyFlag = 1;
                } else {
                    readyFlag = 0;
                }
                reply.writeInt(readyFlag);
                result = true;
                break;

            case TRANSACTION_setLongSetting:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Reads scope, key and then an eight-byte long, mirroring setIntSetting except for
                // the width of the value and the code, 22 against 54.
                setLongSetting(data.readString(), data.readString(), data.readLong());
                result = true;
                break;

            case TRANSACTION_setFlagFor:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Same decoding as setFlag; on the wire the two differ only by code 23 instead of
                // 16.
                setFlagFor(data.readString(), data.readString(), data.readInt() != 0, data.readString());
                result = true;
                break;

            case TRANSACTION_getZones:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Zone[] zones = getZones();
                reply.writeNoException();
                reply.writeTypedArray(zones, 1);
                result = true;
                break;

            case TRANSACTION_isHomeTheaterModeEnabled:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean homeTheaterModeEnabled = isHomeTheaterModeEnabled();
                reply.writeNoException();
                int homeTheaterModeEnabledFlag;
                if (homeTheaterModeEnabled) {
                    homeTheaterModeEnabledFlag = 1;
                } else {
                    homeTheaterModeEnabledFlag = 0;
                }
                reply.writeInt(homeTheaterModeEnabledFlag);
                result = true;
                break;

            case TRANSACTION_getAvlsDelay:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                double avlsDelay = getAvlsDelay();
                reply.writeNoException();
                // The delay crosses as a double in both directions, so getAvlsDelay and
                // setAvlsDelay keep full double precision.
                reply.writeDouble(avlsDelay);
                result = true;
                break;

            case TRANSACTION_setAvlsDelay:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                setAvlsDelay(data.readDouble());
                result = true;
                break;

            case TRANSACTION_addErrorListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // The binder from readStrongBinder is turned into a HomeTheaterModeListener
                // through that type's Stub.asInterface before the implementation sees it; the add
                // call is one-way, so no reply is written.
                addErrorListener(HomeTheaterModeListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removeErrorListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Removal decodes the listener the same way as addErrorListener, so the two cases
                // differ only in which method receives it.
                removeErrorListener(HomeTheaterModeListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_setMode:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // setMode and setPriority each read one int with no range check here; any int the
                // client sends reaches the implementation unchanged.
                setMode(data.readInt());
                result = true;
                break;

            case TRANSACTION_setPriority:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                setPriority(data.readInt());
                result = true;
                break;

            case TRANSACTION_setMuted:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean mute;
                // The explicit branch is the same as data.readInt() != 0: 1 gives true, 0 gives
                // false, and any other nonzero value also gives true.
                if (data.readInt() != 0) {
                    mute = true;
                } else {
                    mute = false;
                }
                setMuted(mute);
                result = true;
                break;

            case TRANSACTION_isLocked:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean locked = isLocked();
                reply.writeNoException();
                int lockedFlag;
                if (locked) {
                    lockedFlag = 1;
                } else {
                    lockedFlag = 0;
                }
                reply.writeInt(lockedFlag);
                result = true;
                break;

            case TRANSACTION_setSilent:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean silent;
                if (data.readInt() != 0) {
                    silent = true;
                } else {
                    silent = false;
                }
                setSilent(silent);
                result = true;
                break;

            case TRANSACTION_isBusy:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean busy = isBusy();
                reply.writeNoException();
                int busyFlag;
                if (busy) {
                    busyFlag = 1;
                } else {
                    busyFlag = 0;
                }
                reply.writeInt(busyFlag);
                result = true;
                break;

            case TRANSACTION_findGroup:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // findGroup receives the raw group id, possibly null, and its result is sent back
                // behind a presence marker.
                ClusterMetadata group = findGroup(data.readString());
                reply.writeNoException();
                if (group != null) {
                    // Marker 1 tells the Proxy a ClusterMetadata follows; writeToParcel gets flag
                    // 1, PARCELABLE_WRITE_RETURN_VALUE, marking it as a return value.
                    reply.writeInt(1);
                    group.writeToParcel(reply, 1);
                } else {
                    // Marker 0 with nothing after it makes the Proxy return null without calling
                    // ClusterMetadata.CREATOR.
                    reply.writeInt(0);
                }
                result = true;
                break;

            case TRANSACTION_resolveNames:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // createStringArrayList builds a new ArrayList from the parcel, or null when the
                // client sent a null list, and writeStringList sends the result back in the same
                // encoding.
                List<String> resolvedNames = resolveNames(data.createStringArrayList());
                reply.writeNoException();
                reply.writeStringList(resolvedNames);
                result = true;
                break;

            case TRANSACTION_addPlayListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                addPlayListener(AudioConfigChangeListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removePlayListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                removePlayListener(AudioConfigChangeListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_setBalance:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // setBalance and setSpeed each read one float; no range is enforced here, so
                // whatever the client sends is passed on.
                setBalance(data.readFloat());
                result = true;
                break;

            case TRANSACTION_getRate:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                float rate = getRate();
                reply.writeNoException();
                reply.writeFloat(rate);
                result = true;
                break;

            case TRANSACTION_getMode:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // getMode sends back the raw int the implementation returns, the same type setMode
                // receives.
                int mode = getMode();
                reply.writeNoException();
                reply.writeInt(mode);
                result = true;
                break;

            case TRANSACTION_sendCommand:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Three strings in the order target, command, argument; the call is one-way, so a
                // failing command is not reported to the client.
                sendCommand(data.readString(), data.readString(), data.readString());
                result = true;
                break;

            case TRANSACTION_setSpeed:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                setSpeed(data.readFloat());
                result = true;
                break;

            case TRANSACTION_getDelayRange:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // A null DelayRange is sent as marker 0, so clients have to expect getDelayRange
                // to return null.
                DelayRange delayRange = getDelayRange();
                reply.writeNoException();
                if (delayRange != null) {
                    reply.writeInt(1);
                    delayRange.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                result = true;
                break;

            case TRANSACTION_addSoftApSetupListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Soft AP setup listeners are decoded through
                // SoftApSetupListener.Stub.asInterface; the call is one-way and writes no reply.
                addSoftApSetupListener(SoftApSetupListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removeSoftApSetupListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                removeSoftApSetupListener(SoftApSetupListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_isSoftApEnabled:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean softApEnabled = isSoftApEnabled();
                reply.writeNoException();
                int softApEnabledFlag;
                if (softApEnabled) {
                    softApEnabledFlag = 1;
                } else {
                    softApEnabledFlag = 0;
                }
                reply.writeInt(softApEnabledFlag);
                result = true;
                break;

            case TRANSACTION_isSoftApSupported:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean softApSupported = isSoftApSupported();
                reply.writeNoException();
                int softApSupportedFlag;
                if (softApSupported) {
                    softApSupportedFlag = 1;
                } else {
                    softApSupportedFlag = 0;
                }
                reply.writeInt(softApSupportedFlag);
                result = true;
                break;

            case TRANSACTION_isArcSupported:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean arcSupported = isArcSupported();
                reply.writeNoException();
                int arcSupportedFlag;
                if (arcSupported) {
                    arcSupportedFlag = 1;
                } else {
                    arcSupportedFlag = 0;
                }
                reply.writeInt(arcSupportedFlag);
                result = true;
                break;

            case TRANSACTION_setShuffle:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean shuffle;
                if (data.readInt() != 0) {
                    shuffle = true;
                } else {
                    shuffle = false;
                }
                setShuffle(shuffle);
                result = true;
                break;

            case TRANSACTION_isStandby:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean standby = isStandby();
                reply.writeNoException();
                int standbyFlag;
                if (standby) {
                    standbyFlag = 1;
                } else {
                    standbyFlag = 0;
                }
                reply.writeInt(standbyFlag);
                result = true;
                break;

            case TRANSACTION_isHomeTheaterSettingsShown:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean homeTheaterSettingsShown = isHomeTheaterSettingsShown();
                reply.writeNoException();
                int homeTheaterSettingsShownFlag;
                if (homeTheaterSettingsShown) {
                    homeTheaterSettingsShownFlag = 1;
                } else {
                    homeTheaterSettingsShownFlag = 0;
                }
                reply.writeInt(homeTheaterSettingsShownFlag);
                result = true;
                break;

            case TRANSACTION_setIntSetting:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // setIntSetting reads the scope and key strings and then a four-byte int.
                setIntSetting(data.readString(), data.readString(), data.readInt());
                result = true;
                break;

            case TRANSACTION_putOption:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // putOption decodes exactly like setOption, int then string; code 55 is all that
                // separates the two.
                putOption(data.readInt(), data.readString());
                result = true;
                break;

            case TRANSACTION_addGroupListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Group listeners are HealthFactorListener objects, decoded through that type's
                // Stub.asInterface.
                addGroupListener(HealthFactorListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removeGroupListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                removeGroupListener(HealthFactorListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_getStatus:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                Map status = getStatus();
                reply.writeNoException();
                // writeMap writes each entry's key and value with type tags, and the Proxy
                // rebuilds them with readHashMap; a null map is encoded so that the Proxy gets
                // null back.
                reply.writeMap(status);
                result = true;
                break;

            case TRANSACTION_createSession:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Four values in order: source, target, context and an int mode; the result goes
                // back behind a presence marker like findGroup's.
                SessionInfo sessionInfo = createSession(data.readString(), data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                if (sessionInfo != null) {
                    reply.writeInt(1);
                    sessionInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                result = true;
                break;

            case TRANSACTION_reset:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // reset takes no arguments and is one-way, so the client gets no confirmation that
                // the reset ran or failed.
                reset();
                result = true;
                break;

            case TRANSACTION_addVolumeListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                addVolumeListener(CalibrationEventListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removeVolumeListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                removeVolumeListener(CalibrationEventListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_refresh:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // refresh takes no arguments but, unlike reset, is two-way: the no-exception
                // header written after it returns is what unblocks the client.
                refresh();
                reply.writeNoException();
                result = true;
                break;

            case TRANSACTION_isAvailable:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean available = isAvailable();
                reply.writeNoException();
                int availableFlag;
                if (available) {
                    availableFlag = 1;
                } else {
                    availableFlag = 0;
                }
                reply.writeInt(availableFlag);
                result = true;
                break;

            case TRANSACTION_openSession:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // openSession reads only source and target, fewer values than createSession, and
                // returns a Session rather than a SessionInfo.
                Session session = openSession(data.readString(), data.readString());
                reply.writeNoException();
                if (session != null) {
                    reply.writeInt(1);
                    session.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                result = true;
                break;

            case TRANSACTION_getLabel:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                String label = getLabel();
                reply.writeNoException();
                reply.writeString(label);
                result = true;
                break;

            case TRANSACTION_setRepeat:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean repeat;
                if (data.readInt() != 0) {
                    repeat = true;
                } else {
                    repeat = false;
                }
                setRepeat(repeat);
                result = true;
                break;

            case TRANSACTION_getPlayer:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // PlayerStatus goes back behind a 1 or 0 marker, so a null from getPlayer reaches
                // the client as null.
                PlayerStatus playerStatus = getPlayer();
                reply.writeNoException();
                if (playerStatus != null) {
                    reply.writeInt(1);
                    playerStatus.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                result = true;
                break;

            case TRANSACTION_addDeviceListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                addDeviceListener(DeviceListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removeDeviceListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                removeDeviceListener(DeviceListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_addStateListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // State listeners are CandidateClusterReadinessListener objects, decoded through
                // that type's Stub.asInterface.
                addStateListener(CandidateClusterReadinessListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_removeStateListener:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                removeStateListener(CandidateClusterReadinessListener.Stub.asInterface(data.readStrongBinder()));
                result = true;
                break;

            case TRANSACTION_setProvisionalCandidateCluster:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // The string list is read before the HomeTheaterType marker because the Proxy
                // writes the list first; a null list was encoded as -1 and comes back as null.
                List<String> deviceIds = data.createStringArrayList();
                HomeTheaterType homeTheaterType = null;
                // A nonzero marker means a HomeTheaterType follows, rebuilt through
                // HomeTheaterType.CREATOR; zero leaves it null.
                if (data.readInt() != 0) {
                    homeTheaterType = HomeTheaterType.CREATOR.createFromParcel(data);
                }
                setProvisionalCandidateCluster(deviceIds, homeTheaterType);
                result = true;
                break;

            case TRANSACTION_getNowPlaying:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                ClusterReadiness nowPlaying = getNowPlaying();
                reply.writeNoException();
                if (nowPlaying != null) {
                    reply.writeInt(1);
                    nowPlaying.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                result = true;
                break;

            case TRANSACTION_createOrEditCluster:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // readHashMap uses the class loader of the running Stub subclass to load any
                // Parcelable or other class-tagged values in the map; values whose classes that
                // loader cannot find fail to unparcel here, before createOrEditCluster is called.
                boolean created = createOrEditCluster(data.readString(), data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                reply.writeNoException();
                int createdFlag;
                if (created) {
                    createdFlag = 1;
                } else {
                    createdFlag = 0;
                }
                reply.writeInt(createdFlag);
                result = true;
                break;

            case TRANSACTION_checkSettings:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // checkSettings decodes like createOrEditCluster, two strings then a map, and
                // answers with a boolean int.
                boolean checked = checkSettings(data.readString(), data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                reply.writeNoException();
                int checkedFlag;
                if (checked) {
                    checkedFlag = 1;
                } else {
                    checkedFlag = 0;
                }
                reply.writeInt(checkedFlag);
                result = true;
                break;

            case TRANSACTION_hasDevice:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean deviceFound = hasDevice(data.readString());
                reply.writeNoException();
                int deviceFoundFlag;
                if (deviceFound) {
                    deviceFoundFlag = 1;
                } else {
                    deviceFoundFlag = 0;
                }
                reply.writeInt(deviceFoundFlag);
                result = true;
                break;

            case TRANSACTION_getAuthToken:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // The token string is written back as the implementation returns it; null is sent
                // as null.
                String authToken = getAuthToken();
                reply.writeNoException();
                reply.writeString(authToken);
                result = true;
                break;

            case TRANSACTION_setName:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // setName is one-way, so nothing is written after the call.
                setName(data.readString());
                result = true;
                break;

            case TRANSACTION_setPowerSave:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean powerSave;
                if (data.readInt() != 0) {
                    powerSave = true;
                } else {
                    powerSave = false;
                }
                setPowerSave(powerSave);
                result = true;
                break;

            case TRANSACTION_removeDevices:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // The group id is read before the device list, the order the Proxy writes them in.
                boolean removed = removeDevices(data.readString(), data.createStringArrayList());
                reply.writeNoException();
                int removedFlag;
                if (removed) {
                    removedFlag = 1;
                } else {
                    removedFlag = 0;
                }
                reply.writeInt(removedFlag);
                result = true;
                break;

            case TRANSACTION_isRegistered:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean registered = isRegistered(data.readString());
                reply.writeNoException();
                int registeredFlag;
                if (registered) {
                    registeredFlag = 1;
                } else {
                    registeredFlag = 0;
                }
                reply.writeInt(registeredFlag);
                result = true;
                break;

            case TRANSACTION_setAutoplay:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean autoplay;
                if (data.readInt() != 0) {
                    autoplay = true;
                } else {
                    autoplay = false;
                }
                setAutoplay(autoplay);
                result = true;
                break;

            case TRANSACTION_isEnabled:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean enabled = isEnabled();
                reply.writeNoException();
                int enabledFlag;
                if (enabled) {
                    enabledFlag = 1;
                } else {
                    enabledFlag = 0;
                }
                reply.writeInt(enabledFlag);
                result = true;
                break;

            case TRANSACTION_getSettings:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                // Same encoding as getStatus: the map goes back through writeMap and the Proxy
                // rebuilds it as a HashMap.
                Map settings = getSettings();
                reply.writeNoException();
                reply.writeMap(settings);
                result = true;
                break;

            // Decoded as nonzero-is-true and sent one-way with no reply, like the other boolean
            // setters.
            case TRANSACTION_setCalibrationStatus:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean calibrating;
                if (data.readInt() != 0) {
                    calibrating = true;
                } else {
                    calibrating = false;
                }
                setCalibrationStatus(calibrating);
                result = true;
                break;

            case TRANSACTION_setMonoMode:
                data.enforceInterface("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                boolean mono;
                if (data.readInt() != 0) {
                    mono = true;
                } else {
                    mono = false;
                }
                setMonoMode(mono);
                result = true;
                break;

            // Codes not listed, including platform codes such as the dump request, go to
            // Binder.onTransact, which handles the codes it knows and returns false for the rest.
            default:
                result = super.onTransact(code, data, reply, flags);
                break;
            }
            // true means the code was handled; for a two-way call Binder then sends reply back to
            // the waiting Proxy.
            return result;
        }

        /**
         * Client side used when the service lives in another process. Each method obtains pooled
         * Parcels, writes the descriptor token and its arguments, calls transact with its code
         * and, for two-way methods, reads the exception header and the result from the reply; the
         * parcels are recycled in finally so they return to the pool even when transact or
         * readException throws.
         */
        static final class Proxy implements WholeHomeAudioApi {
            /**
             * The binder handle to the service, set by the constructor and never reassigned; every
             * call goes through it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder, so two Proxies built from the same binder give
             * the same object here.
             */
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * One-way: writes marker 1 and the Track, or marker 0 alone for a null Track, then the
             * three strings, matching the queueTrack case in onTransact.
             */
            public final void queueTrack(Track track, String source, String target, String context) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (track != null) {
                        data.writeInt(1);
                        // Flag 0 marks the Track as an ordinary argument rather than a return
                        // value.
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply parcel is null: transact returns
                    // once the call is handed to Binder, without waiting for the service to run
                    // it.
                    this.remote.transact(TRANSACTION_queueTrack, data, null, 1);
                } finally {
                    // Recycled in finally so the parcel goes back to the pool on every path; it
                    // must not be touched after this.
                    data.recycle();
                }
            }

            /**
             * Two-way boolean query: nothing but the token is sent, and the reply is read as
             * exception header then int.
             */
            public final boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    // Flag 0 makes transact block until the service's onTransact has filled reply.
                    this.remote.transact(TRANSACTION_isConnected, data, reply, 0);
                    // readException throws the exception the service wrote into the reply, if any,
                    // and otherwise consumes the no-exception header so the next read sees the
                    // result.
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    // Both parcels are recycled on every path, including when readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two-way although it returns nothing: the caller blocks until joinGroup has run on
             * the service, and readException rethrows a failure the service reported.
             */
            public final void joinGroup(String groupId, String deviceId, String source, String context) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(groupId);
                    data.writeString(deviceId);
                    data.writeString(source);
                    data.writeString(context);
                    this.remote.transact(TRANSACTION_joinGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same blocking pattern as joinGroup, writing group id then device id.
             */
            public final void bindDevice(String groupId, String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(groupId);
                    data.writeString(deviceId);
                    this.remote.transact(TRANSACTION_bindDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way; the key goes before the boolean, which is written as 1 or 0.
             */
            public final void setBooleanSetting(String key, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(key);
                    int valueFlag;
                    if (value) {
                        valueFlag = 1;
                    } else {
                        valueFlag = 0;
                    }
                    data.writeInt(valueFlag);
                    this.remote.transact(TRANSACTION_setBooleanSetting, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes the same layout as queueTrack; only the code, TRANSACTION_enqueueTrack,
             * differs.
             */
            public final void enqueueTrack(Track track, String source, String target, String context) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    this.remote.transact(TRANSACTION_enqueueTrack, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * readString returns null when the service wrote a null name.
             */
            public final String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final String getLocalDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getLocalDeviceId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the int option before the string value, the order the setOption case reads
             * them.
             */
            public final void setOption(int option, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeInt(option);
                    data.writeString(value);
                    this.remote.transact(TRANSACTION_setOption, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Layout: token, Track marker and Track, source, target, context, and the long time
             * last.
             */
            public final void scheduleTrack(Track track, String source, String target, String context, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    data.writeLong(time);
                    this.remote.transact(TRANSACTION_scheduleTrack, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Unlike bindDevice, this is sent one-way with no reply, so it returns before the
             * service acts.
             */
            public final void unbindDevice(String groupId, String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(groupId);
                    data.writeString(deviceId);
                    this.remote.transact(TRANSACTION_unbindDevice, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void setParameter(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(TRANSACTION_setParameter, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The long time is written third, between event and payload, matching the
             * scheduleEvent case.
             */
            public final void scheduleEvent(String target, String event, long time, String payload) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(target);
                    data.writeString(event);
                    data.writeLong(time);
                    data.writeString(payload);
                    this.remote.transact(TRANSACTION_scheduleEvent, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final boolean isActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isActive, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * enabled is mapped to 1 or 0 and written between key and value; setFlagFor writes the
             * same sequence under a different code.
             */
            public final void setFlag(String scope, String key, boolean enabled, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(scope);
                    data.writeString(key);
                    int enabledFlag;
                    if (enabled) {
                        enabledFlag = 1;
                    } else {
                        enabledFlag = 0;
                    }
                    data.writeInt(enabledFlag);
                    data.writeString(value);
                    this.remote.transact(TRANSACTION_setFlag, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way; writes the Track behind its marker, then source, target, context and extra.
             */
            public final void startTrack(Track track, String source, String target, String context, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    data.writeString(extra);
                    this.remote.transact(TRANSACTION_startTrack, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes startTrack's layout followed by the long time, under code 18.
             */
            public final void startTrackAt(Track track, String source, String target, String context, String extra, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    data.writeString(extra);
                    data.writeLong(time);
                    this.remote.transact(TRANSACTION_startTrackAt, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * createTypedArray reads the length and rebuilds each element with
             * ClusterInfo.CREATOR; a length of -1 gives null.
             */
            public final ClusterInfo[] getClusters() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getClusters, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArray(ClusterInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same as getClusters, rebuilding DeviceLevel elements through DeviceLevel.CREATOR.
             */
            public final DeviceLevel[] getSpeakers() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getSpeakers, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArray(DeviceLevel.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isReady, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way; scope, key, then the value as a long.
             */
            public final void setLongSetting(String scope, String key, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(scope);
                    data.writeString(key);
                    data.writeLong(value);
                    this.remote.transact(TRANSACTION_setLongSetting, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void setFlagFor(String scope, String key, boolean enabled, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(scope);
                    data.writeString(key);
                    int enabledFlag;
                    if (enabled) {
                        enabledFlag = 1;
                    } else {
                        enabledFlag = 0;
                    }
                    data.writeInt(enabledFlag);
                    data.writeString(value);
                    this.remote.transact(TRANSACTION_setFlagFor, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Rebuilds the Zone array through Zone.CREATOR, or returns null when the service sent
             * a null array.
             */
            public final Zone[] getZones() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getZones, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArray(Zone.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isHomeTheaterModeEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isHomeTheaterModeEnabled, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads the double the service wrote after the exception header.
             */
            public final double getAvlsDelay() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getAvlsDelay, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way; the double delay is written at full width.
             */
            public final void setAvlsDelay(double delay) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeDouble(delay);
                    this.remote.transact(TRANSACTION_setAvlsDelay, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The listener travels as its binder; for a listener built on a local Stub that binder
             * is the object itself, so the service can call back into this process. A null
             * listener is sent as a null binder.
             */
            public final void addErrorListener(HomeTheaterModeListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addErrorListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removeErrorListener(HomeTheaterModeListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removeErrorListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way; the mode int is sent as given.
             */
            public final void setMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeInt(mode);
                    this.remote.transact(TRANSACTION_setMode, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void setPriority(int priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeInt(priority);
                    this.remote.transact(TRANSACTION_setPriority, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The boolean is mapped to 1 or 0 before writing, the encoding the setMuted case
             * decodes.
             */
            public final void setMuted(boolean muted) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int mutedFlag;
                    if (muted) {
                        mutedFlag = 1;
                    } else {
                        mutedFlag = 0;
                    }
                    data.writeInt(mutedFlag);
                    this.remote.transact(TRANSACTION_setMuted, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final boolean isLocked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isLocked, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void setSilent(boolean silent) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int silentFlag;
                    if (silent) {
                        silentFlag = 1;
                    } else {
                        silentFlag = 0;
                    }
                    data.writeInt(silentFlag);
                    this.remote.transact(TRANSACTION_setSilent, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final boolean isBusy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isBusy, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads the marker and, if nonzero, a ClusterMetadata through its CREATOR; marker 0
             * returns null, so callers must handle a missing group.
             */
            public final ClusterMetadata findGroup(String groupId) throws RemoteException {
                ClusterMetadata group;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(groupId);
                    this.remote.transact(TRANSACTION_findGroup, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        group = ClusterMetadata.CREATOR.createFromParcel(reply);
                    } else {
                        group = null;
                    }
                    return group;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeStringList writes a null list as -1; createStringArrayList returns a new list,
             * or null for -1.
             */
            public final List<String> resolveNames(List<String> names) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeStringList(names);
                    this.remote.transact(TRANSACTION_resolveNames, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Play listeners are AudioConfigChangeListener objects sent as their binders, or a
             * null binder when the listener is null.
             */
            public final void addPlayListener(AudioConfigChangeListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addPlayListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removePlayListener(AudioConfigChangeListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removePlayListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void setBalance(float balance) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeFloat(balance);
                    this.remote.transact(TRANSACTION_setBalance, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads back the float written by the getRate case.
             */
            public final float getRate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getRate, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final int getMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way; target, command and argument strings in that order.
             */
            public final void sendCommand(String target, String command, String argument) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(target);
                    data.writeString(command);
                    data.writeString(argument);
                    this.remote.transact(TRANSACTION_sendCommand, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void setSpeed(float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeFloat(speed);
                    this.remote.transact(TRANSACTION_setSpeed, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads the marker, then a PlayerStatus through its CREATOR, or returns null for
             * marker 0.
             */
            public final PlayerStatus getPlayer() throws RemoteException {
                PlayerStatus playerStatus;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getPlayer, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        playerStatus = PlayerStatus.CREATOR.createFromParcel(reply);
                    } else {
                        playerStatus = null;
                    }
                    return playerStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * getNowPlaying returns a ClusterReadiness rebuilt through ClusterReadiness.CREATOR,
             * or null for marker 0.
             */
            public final ClusterReadiness getNowPlaying() throws RemoteException {
                ClusterReadiness nowPlaying;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getNowPlaying, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        nowPlaying = ClusterReadiness.CREATOR.createFromParcel(reply);
                    } else {
                        nowPlaying = null;
                    }
                    return nowPlaying;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads the marker, then a DelayRange through its CREATOR, or returns null for marker
             * 0.
             */
            public final DelayRange getDelayRange() throws RemoteException {
                DelayRange delayRange;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getDelayRange, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        delayRange = DelayRange.CREATOR.createFromParcel(reply);
                    } else {
                        delayRange = null;
                    }
                    return delayRange;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the SoftApSetupListener's binder one-way.
             */
            public final void addSoftApSetupListener(SoftApSetupListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addSoftApSetupListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removeSoftApSetupListener(SoftApSetupListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removeSoftApSetupListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final boolean isSoftApEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isSoftApEnabled, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isSoftApSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isSoftApSupported, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isArcSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isArcSupported, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Encodes shuffle as 1 or 0, which the service side decodes as nonzero-is-true.
             */
            public final void setShuffle(boolean shuffle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int shuffleFlag;
                    if (shuffle) {
                        shuffleFlag = 1;
                    } else {
                        shuffleFlag = 0;
                    }
                    data.writeInt(shuffleFlag);
                    this.remote.transact(TRANSACTION_setShuffle, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final boolean isStandby() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isStandby, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isHomeTheaterSettingsShown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isHomeTheaterSettingsShown, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way; scope, key, then a four-byte int.
             */
            public final void setIntSetting(String scope, String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(scope);
                    data.writeString(key);
                    data.writeInt(value);
                    this.remote.transact(TRANSACTION_setIntSetting, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same layout as setOption, sent under code 55.
             */
            public final void putOption(int option, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeInt(option);
                    data.writeString(value);
                    this.remote.transact(TRANSACTION_putOption, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The HealthFactorListener is passed as its binder for the group-listener
             * registration.
             */
            public final void addGroupListener(HealthFactorListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addGroupListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removeGroupListener(HealthFactorListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removeGroupListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * readHashMap rebuilds the map with the Proxy class's class loader, so Parcelable
             * values must be loadable from it; a null map comes back as null.
             */
            public final Map getStatus() throws RemoteException {
                Map status;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    status = reply.readHashMap(this.getClass().getClassLoader());
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes source, target, context and the int mode; the result comes back behind a
             * presence marker and may be null.
             */
            public final SessionInfo createSession(String source, String target, String context, int mode) throws RemoteException {
                SessionInfo sessionInfo;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    data.writeInt(mode);
                    this.remote.transact(TRANSACTION_createSession, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        sessionInfo = SessionInfo.CREATOR.createFromParcel(reply);
                    } else {
                        sessionInfo = null;
                    }
                    return sessionInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way with nothing but the token; returns before the service resets.
             */
            public final void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_reset, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The CalibrationEventListener is sent as its binder under the volume-listener codes.
             */
            public final void addVolumeListener(CalibrationEventListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addVolumeListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removeVolumeListener(CalibrationEventListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removeVolumeListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Two-way despite having no arguments or result: blocks until refresh has run and
             * rethrows any exception the service wrote.
             */
            public final void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_refresh, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isAvailable, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only source and target are sent; returns a Session rebuilt through Session.CREATOR,
             * or null.
             */
            public final Session openSession(String source, String target) throws RemoteException {
                Session session;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(source);
                    data.writeString(target);
                    this.remote.transact(TRANSACTION_openSession, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        session = Session.CREATOR.createFromParcel(reply);
                    } else {
                        session = null;
                    }
                    return session;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final String getLabel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getLabel, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setRepeat, setShuffle, setAutoplay and the other boolean setters share this one-way
             * 1-or-0 encoding and differ only in their codes.
             */
            public final void setRepeat(boolean repeat) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int repeatFlag;
                    if (repeat) {
                        repeatFlag = 1;
                    } else {
                        repeatFlag = 0;
                    }
                    data.writeInt(repeatFlag);
                    this.remote.transact(TRANSACTION_setRepeat, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The DeviceListener is sent as its binder, or null.
             */
            public final void addDeviceListener(DeviceListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addDeviceListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removeDeviceListener(DeviceListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removeDeviceListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The CandidateClusterReadinessListener is sent as its binder under the state-listener
             * codes.
             */
            public final void addStateListener(CandidateClusterReadinessListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_addStateListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void removeStateListener(CandidateClusterReadinessListener listener) throws RemoteException {
                IBinder listenerBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(TRANSACTION_removeStateListener, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes the device id list first, then the marker and the HomeTheaterType with flag
             * 0, the order the service case reads them.
             */
            public final void setProvisionalCandidateCluster(List<String> deviceIds, HomeTheaterType homeTheaterType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeStringList(deviceIds);
                    if (homeTheaterType != null) {
                        data.writeInt(1);
                        homeTheaterType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_setProvisionalCandidateCluster, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Strings first, then the long time, then the callback's binder last; a null callback
             * is sent as a null binder. One-way, so the method returns before the service acts.
             */
            public final void playAtAvailable(String source, String target, String context, long time, PlayAtCallback callback) throws RemoteException {
                IBinder callbackBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(source);
                    data.writeString(target);
                    data.writeString(context);
                    data.writeLong(time);
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(callbackBinder);
                    this.remote.transact(TRANSACTION_playAtAvailable, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * writeMap writes each entry with a type tag, so keys and values must be types Parcel
             * can write, or writeMap throws before transact is reached. The boolean result comes
             * back as 1 or 0.
             */
            public final boolean createOrEditCluster(String clusterName, String clusterId, Map deviceChannelMapping) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(clusterName);
                    data.writeString(clusterId);
                    data.writeMap(deviceChannelMapping);
                    this.remote.transact(TRANSACTION_createOrEditCluster, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as createOrEditCluster: two strings and a map, answered with a boolean
             * int.
             */
            public final boolean checkSettings(String scope, String key, Map settings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(scope);
                    data.writeString(key);
                    data.writeMap(settings);
                    this.remote.transact(TRANSACTION_checkSettings, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two-way; sends the device id and reads the boolean answer.
             */
            public final boolean hasDevice(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(deviceId);
                    this.remote.transact(TRANSACTION_hasDevice, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the token string as the service wrote it, possibly null.
             */
            public final String getAuthToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getAuthToken, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way; the name, possibly null, is the only argument.
             */
            public final void setName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(name);
                    this.remote.transact(TRANSACTION_setName, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final void setPowerSave(boolean powerSave) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int powerSaveFlag;
                    if (powerSave) {
                        powerSaveFlag = 1;
                    } else {
                        powerSaveFlag = 0;
                    }
                    data.writeInt(powerSaveFlag);
                    this.remote.transact(TRANSACTION_setPowerSave, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Group id first, then the id list; the result comes back as a boolean int.
             */
            public final boolean removeDevices(String groupId, List<String> deviceIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(groupId);
                    data.writeStringList(deviceIds);
                    this.remote.transact(TRANSACTION_removeDevices, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two-way; sends the id and reads back a boolean int, nonzero meaning true.
             */
            public final boolean isRegistered(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    data.writeString(id);
                    this.remote.transact(TRANSACTION_isRegistered, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void setAutoplay(boolean autoplay) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int autoplayFlag;
                    if (autoplay) {
                        autoplayFlag = 1;
                    } else {
                        autoplayFlag = 0;
                    }
                    data.writeInt(autoplayFlag);
                    this.remote.transact(TRANSACTION_setAutoplay, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public final boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_isEnabled, data, reply, 0);
                    reply.readException();
                    boolean result;
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same decoding as getStatus, through the Proxy class's class loader.
             */
            public final Map getSettings() throws RemoteException {
                Map settings;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    this.remote.transact(TRANSACTION_getSettings, data, reply, 0);
                    reply.readException();
                    settings = reply.readHashMap(this.getClass().getClassLoader());
                    return settings;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void setCalibrationStatus(boolean calibrating) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int calibratingFlag;
                    if (calibrating) {
                        calibratingFlag = 1;
                    } else {
                        calibratingFlag = 0;
                    }
                    data.writeInt(calibratingFlag);
                    this.remote.transact(TRANSACTION_setCalibrationStatus, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Mapped to 1 or 0 and sent one-way under code 87, the highest code in use.
             */
            public final void setMonoMode(boolean mono) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.whad.api.IWholeHomeAudioServiceAPI");
                    int monoFlag;
                    if (mono) {
                        monoFlag = 1;
                    } else {
                        monoFlag = 0;
                    }
                    data.writeInt(monoFlag);
                    this.remote.transact(TRANSACTION_setMonoMode, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
