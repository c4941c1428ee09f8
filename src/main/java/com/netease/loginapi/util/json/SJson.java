/*
 * Converts objects to and from JSON with one shared, thread-safe Gson instance; fromJson returns
 * null for empty input.
 */
package com.netease.loginapi.util.json;

import com.google.gson.Gson;

/** JSON of the SDK's parameters and replies. */
public final class SJson {
    private static final Gson GSON = new Gson();

    private SJson() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
