/*
 * Sends a channel request. The caller's parameter map becomes JSON tagged with callChannel
 * EPAYSDK, is wrapped by RequestParamsBuilder, and is posted to the given URL without a loading
 * indicator. The no-op OcrBillCallback receives the reply. dataCollect builds a business tracking
 * point from its arguments, stamps a fixed bizType and queues the point for batched upload.
 */
package com.netease.epay.sdk.face.net;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import app.config.RequestParamsBuilder;
import app.track.BusinessDataPoint;

import com.netease.epay.sdk.base.datacoll.DataPointBatcher;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

import channel.ChannelRequest;

@Keep
public class OcrBillRequest implements ChannelRequest {
    @Override
    public void call(FragmentActivity activity, String url, Map params) {
        JSONObject jsonParams = null;
        // A null or empty map leaves jsonParams null, so the tagging call and the builder then
        // receive null instead of an object.
        if (params != null && params.size() > 0) {
            jsonParams = new JSONObject(params);
        }
        JsonUtil.put("callChannel", "EPAYSDK", jsonParams);
        JSONObject base = new RequestParamsBuilder().build(jsonParams);
        HttpClient.requestWithOptionalLoading(url, base, false, activity, new OcrBillCallback(), false);
    }

    @Override
    public void dataCollect(String category, String eventId, String label, Map<String, String> attributes) {
        BusinessDataPoint dataPoint = new BusinessDataPoint();
        dataPoint.setCategory(category);
        dataPoint.setEventId(eventId);
        dataPoint.setLabel(label);
        dataPoint.addAttributes(attributes);
        dataPoint.putAttribute("bizType", "内嵌epaysdk");
        DataPointBatcher.enqueue(dataPoint.build());
    }

}
