/*
 * Builds a tracking DataPoint preloaded with common SDK context read from DeviceInfo and
 * SceneConfig. The constructor fills attributes such as channel, order ids, SDK version and a
 * converted session id. It also sets the point's userId and fills the shared commonConstants map
 * on first use. The set methods fill category, event id and label and return the builder for
 * chaining; the apply methods make the same change without returning anything.
 */
package com.netease.epay.sdk.base.datacoll;

import android.text.TextUtils;

import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.util.CryptoUtil;

import devicedata.DeviceInfo;
import devicedata.SceneConfig;

import java.util.Map;

public class CommonDataPointBuilder extends DataPointBuilder {
    @Deprecated
    public CommonDataPointBuilder() {
        putAttribute("channel", DeviceInfo.channelName);
        // accid and sessionid are added only when their source is non-empty; the other attributes
        // go in as given.
        if (!TextUtils.isEmpty(DeviceInfo.currency))  {
            putAttribute("accid", DeviceInfo.currency);
        }
        EpayScenes scenes = SceneConfig.scenes;
        putAttribute("sdkChannel", scenes != null ? scenes.channel : "");
        putAttribute("pfid", DeviceInfo.getCustomerDataBus().orderPlatformId);
        putAttribute("ordid", DeviceInfo.getCustomerDataBus().orderId);
        putAttribute("epaySDKVersion", "android7.9.6");
        if (!TextUtils.isEmpty(DeviceInfo.getCustomerDataBus().sessionId)) {
            putAttribute("sessionid", CryptoUtil.convert(DeviceInfo.getCustomerDataBus().sessionId));
        }
        putAttribute("crosId", DeviceInfo.getCrosId());
        dataPoint.userId = DeviceInfo.realName;
        // commonConstants is static and shared by every builder's point, so the deviceUdid key
        // works as a guard that fills it once per process.
        if (!commonConstants.containsKey("deviceUdid")) {
            commonConstants.put("epaySDKVersion", "android7.9.6");
            commonConstants.put("deviceUdid", DeviceInfo.devUuid);
        }
    }

    @Override
    public final DataPointBuilder setCategory(String category) {
        dataPoint.category = category;
        return this;
    }

    @Override
    public final DataPointBuilder setEventId(String eventId) {
        dataPoint.eventId = eventId;
        return this;
    }

    @Override
    public final DataPointBuilder setLabel(String label) {
        dataPoint.label = label;
        return this;
    }

    @Override
    public final void addAttributes(Map attributes) {
        putAttributes(attributes);
    }

    public final void putAttribute(String name, String value) {
        if (value == null) {
            dataPoint.attributes.remove(name);
        }
        dataPoint.attributes.put(name, value);
    }

    public final void putAttributes(Map attributes) {
        if (attributes != null) {
            dataPoint.attributes.putAll(attributes);
        }
    }

    public final void applyCategory(String category) {
        dataPoint.category = category;
    }

    public final void applyEventId(String eventId) {
        dataPoint.eventId = eventId;

    }

    public final void applyLabel(String label) {
        dataPoint.label = label;

    }

}
