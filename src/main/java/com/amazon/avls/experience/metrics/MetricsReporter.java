/*
 * Sends one metric event per call. reportEvent builds an event under the MetricKey group id,
 * attaches a fixed set of predefined device and account attributes plus any caller metadata, and
 * then creates a metrics client for the MetricKey region. It records the event and shuts that
 * client down, keeping no state between calls.
 */
package com.amazon.avls.experience.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.avls.experience.util.LogUtils;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

import java.util.HashMap;

/**
 * A helper class to report metrics.
 *
 */
public final class MetricsReporter {

    private static final String TAG = LogUtils.tagFor(MetricsReporter.class);

    private MetricsReporter() {
    }

    /**
     * eventResource is only logged and never added to the event; a null metaData sends the event
     * with predefined fields alone.
     */
    public static void reportEvent(final Context context, final String eventName, final String eventResource,
                              final HashMap<String, String> metaData) {

        // Sampled at 100 percent.
        final MetricEvent event = new MetricEvent(MetricKey.PACKAGE_METRICS_GROUP_ID.value,
                eventName, 100);
        event.addPredefined(Predefined.DEVICE_TYPE);
        event.addPredefined(Predefined.PLATFORM);
        event.addPredefined(Predefined.SOFTWARE_VERSION);
        event.addPredefined(Predefined.BUILD_TYPE);
        event.addPredefined(Predefined.MARKETPLACE_ID);
        event.addPredefined(Predefined.COUNTRY_OF_RESIDENCE);
        event.addPredefined(Predefined.DEVICE_ID);
        event.addPredefined(Predefined.CUSTOMER_ID);

        Log.i(TAG, "MetricEvent - " + eventResource);
        if (metaData != null) {
            for (HashMap.Entry<String, String> entry : metaData.entrySet()) {
                event.addString(entry.getKey(), entry.getValue());
            }
            Log.d(TAG, "metadata - " + metaData.toString());
        }

        final AmazonMinerva minervaClient = AmazonMinervaClientBuilder.standard(context)
                .withRegion(MetricKey.REGION_CODE.value)
                .build();
        // The client is built per call, so it is shut down right after recording.
        minervaClient.record(event);
        minervaClient.shutdown();

    }

} // class
