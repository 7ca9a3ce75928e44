// Replacement of outside code (the WHAD client library), not the real one.
package com.amazon.whad.api;

public final class ServiceCallbacks {
    public interface Listener {
        void onConnected();

        void onDisconnected();
    }
}
