/*
 * Tracking point that also carries page, module and position, which are placed inside the
 * attributes object when serialized.
 */
package com.netease.epay.sdk.base.datacoll;

import com.netease.epay.sdk.base.util.EpayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPointV1 extends DataPoint {
    protected String page;
    protected String module;
    protected String position;

    @Override
    public JSONObject toJson() {
        // The output starts as a copy of constants and then gets category, eventId and occurTime.
        // A JSONException is logged and the partly filled object is returned.
        JSONObject ret = constants == null || constants.size() <= 0 ? new JSONObject() : new JSONObject(constants);
        try {
            ret.put("category", category);
            ret.put("eventId", eventId);
            ret.put("occurTime", occurTime);
            // Without attributes, page, module and position are left out of the output.
            if (attributes != null) {
                JSONObject atto = new JSONObject(attributes);
                atto.put("page", page);
                atto.put("module", module);
                atto.put("position", position);
                ret.put("attributes", atto);
            }
        } catch (JSONException e) {
            EpayLog.logException(null, e);
        }
        return ret;
    }
}
