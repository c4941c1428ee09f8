/*
 * Builds a DataPointV1 for the platform tracking format in place of the inherited DataPoint. The
 * constructor fills platform, terminal, container app, ssid and account attributes, plus a fresh
 * random eid per builder. build returns platformPoint.
 */
package com.netease.epay.sdk.base.datacoll;

import devicedata.DeviceInfo;

import java.util.Map;
import java.util.UUID;

public final class PlatformDataPointBuilder extends DataPointBuilder {

    public final DataPointV1 platformPoint;

    public PlatformDataPointBuilder() {
        platformPoint = new DataPointV1();
        // platformPoint shares the static commonConstants map, as points from the base builder do.
        platformPoint.constants = commonConstants;
        putAttribute("platformId", DeviceInfo.getCustomerDataBus().orderPlatformId);
        putAttribute("terminal", "sdk");
        putAttribute("terminalVersion", "android7.9.6");
        putAttribute("containerAppName", DeviceInfo.appName);
        putAttribute("containerAppId", DeviceInfo.appId);
        putAttribute("containerAppVersion", DeviceInfo.appVersion);
        putAttribute("eid", UUID.randomUUID().toString());
        putAttribute("version", "v1");
        putAttribute("crosId", DeviceInfo.getCrosId());
        putAttribute("ssid", DeviceInfo.getCustomerDataBus().ssid);
        putAttribute("coreId", DeviceInfo.getCustomerDataBus().coreAccountId);

    }

    /**
     * These overrides send category, event id and attributes to platformPoint; the inherited
     * dataPoint made by the base constructor is not what build returns.
     */
    @Override
    public final DataPointBuilder setCategory(String category) {
        platformPoint.category = category;
        return this;
    }

    @Override
    public final DataPointBuilder setEventId(String eventId) {
        platformPoint.eventId = eventId;
        return this;
    }

    @Override
    public final void addAttributes(Map attributes) {
        if (attributes != null) {
            platformPoint.attributes.putAll(attributes);
        }
    }

    /**
     * A null value removes the key and stores nothing.
     */
    public final void putAttribute(String name, String value) {
        if (value == null) {
            platformPoint.attributes.remove(name);
            return;
        }
        platformPoint.attributes.put(name, value);
    }

    @Override
    public final DataPoint build() {
        return platformPoint;
    }
}
