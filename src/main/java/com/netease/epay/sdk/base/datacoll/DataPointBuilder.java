/*
 * Base builder for tracking points. It creates one DataPoint and links it to the static
 * commonConstants map. Callers set category, event id, label and attributes, and build then
 * returns that same point.
 */
package com.netease.epay.sdk.base.datacoll;

import java.util.HashMap;
import java.util.Map;

public class DataPointBuilder {
    public static final HashMap<String, String> commonConstants = new HashMap<>(32);

    public final DataPoint dataPoint;

    @Deprecated
    public DataPointBuilder() {
        dataPoint = new DataPoint();
        // The map is shared by reference, so later changes to commonConstants are seen by every
        // point built here.
        dataPoint.constants = commonConstants;
    }

    public DataPointBuilder setCategory(String category) {
        dataPoint.category = category;
        return this;
    }

    public DataPointBuilder setEventId(String eventId) {
        dataPoint.eventId = eventId;
        return this;
    }

    public DataPointBuilder setLabel(String label) {
        dataPoint.label = label;
        return this;
    }


    public void addAttributes(Map attributes) {
        if (attributes != null) {
            dataPoint.attributes.putAll(attributes);
        }
    }

    public DataPoint build() {
        return dataPoint;
    }
}
