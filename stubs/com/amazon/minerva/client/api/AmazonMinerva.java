// Replacement of outside code (the Amazon Minerva metrics client library), not the real one.
// It records each event on this machine: logs it and keeps it in RECORDED; nothing is uploaded.
package com.amazon.minerva.client.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AmazonMinerva {
    public static final List<MetricEvent> RECORDED = Collections.synchronizedList(new ArrayList<>());
    private final String region;

    AmazonMinerva(String region) {
        this.region = region;
    }

    public void record(MetricEvent event) {
        Log.i("AmazonMinerva", "record [" + region + "] group=" + event.group + ", schema=" + event.schema
                + ", predefined=" + event.predefined + ", strings=" + event.strings);
        RECORDED.add(event);
    }

    public void shutdown() {
    }
}
