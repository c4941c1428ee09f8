/*
 * Single hook that turns any object into its JSON text.
 */
package com.netease.urs.android.http.utils.parameter.library;

public interface JsonConverter {
    String toJson(Object obj);
}
