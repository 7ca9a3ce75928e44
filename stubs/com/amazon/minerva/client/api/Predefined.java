// Replacement of outside code (the Amazon Minerva metrics client library), not the real one.
package com.amazon.minerva.client.api;

public enum Predefined {
    DEVICE_TYPE,
    PLATFORM,
    SOFTWARE_VERSION,
    BUILD_TYPE,
    MARKETPLACE_ID,
    COUNTRY_OF_RESIDENCE,
    DEVICE_ID,
    CUSTOMER_ID
}
