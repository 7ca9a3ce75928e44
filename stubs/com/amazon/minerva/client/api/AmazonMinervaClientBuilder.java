// Replacement of outside code (the Amazon Minerva metrics client library), not the real one.
package com.amazon.minerva.client.api;

import android.content.Context;

public final class AmazonMinervaClientBuilder {
    private String region;

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        this.region = region;
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(region);
    }
}
