/*
 * Holds one shared Gson instance. parseJson converts JSON text into an object of the given class
 * and returns null, after reporting under code EP01D2, if parsing throws.
 */
package com.netease.epay.sdk.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public final class GsonUtil {
    public static final Gson gson = new Gson();

    static {
        new JsonParser();
    }

    /**
     * json转成对象并做了异常捕获
     */
    public static Object parseJson(Class c, String json) {
        try {
            return gson.fromJson(json, c);
        } catch (Exception e) {
            EpayLog.reportError("EP01D2", e);
            return null;
        }
    }

}
