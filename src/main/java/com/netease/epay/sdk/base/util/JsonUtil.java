package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import devicedata.DeviceInfo;

/**
 * The SDK's small helpers: JSON params, context checks and the session reset at the end of a flow.
 */
public final class JsonUtil {

    /** Puts key/value into json; a failing put is logged, not thrown. */
    public static void put(String key, Object value, JSONObject json) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            EpayLog.logError("EP0104", e);
        }
    }

    public static void putParam(String key, Object value, JSONObject json) {
        put(key, value, json);
    }

    /** False for null and for an Activity that is finishing or destroyed. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** Drops the session's host data when a flow ends. */
    public static void clearAll() {
        DeviceInfo.customerData = null;
        DeviceInfo.quickPayCardList = null;
    }
}
