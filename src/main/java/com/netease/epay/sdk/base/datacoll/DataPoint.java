/*
 * toJson builds one flat JSON object per event: the constants map first, then the fixed fields,
 * then attributes as a nested object. A field therefore replaces a constant with the same key.
 */
package com.netease.epay.sdk.base.datacoll;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One tracking event; kept in memory by DataPointBatcher and written to disk as a serialized array
 * when it can't be sent.
 */
public class DataPoint implements Serializable {
    public Map<String, String> constants;
    public String category;
    public String eventId;
    public String label;
    public String userId;
    /**
     * Set when the object is made, in milliseconds since the epoch, as a string.
     */
    public String occurTime = String.valueOf(System.currentTimeMillis());
    public HashMap<String, String> attributes = new HashMap<>();

    public JSONObject toJson() {
        JSONObject ret = constants == null || constants.size() <= 0 ? new JSONObject() : new JSONObject(constants);
        try {
            ret.put("category", category);
            ret.put("eventId", eventId);
            ret.put("label", label);
            // org.json's put with a null value removes the key, so a null field also drops a
            // constant of that name.
            ret.put("userId", userId);
            ret.put("occurTime", occurTime);
            ret.put("attributes", new JSONObject(attributes));
        } catch (JSONException e) {
            // The exception is only printed; the object built so far is still returned.
            e.printStackTrace();
        }
        return ret;
    }
}
