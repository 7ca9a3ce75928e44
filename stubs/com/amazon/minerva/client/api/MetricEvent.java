// Replacement of outside code (the Amazon Minerva metrics client library), not the real one.
package com.amazon.minerva.client.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MetricEvent {
    public final String group;
    public final String schema;
    public final List<Predefined> predefined = new ArrayList<>();
    public final Map<String, String> strings = new LinkedHashMap<>();

    public MetricEvent(String group, String schema, int sampleRate) {
        this.group = group;
        this.schema = schema;
    }

    public void addPredefined(Predefined field) {
        predefined.add(field);
    }

    public void addString(String key, String value) {
        strings.put(key, value);
    }
}
