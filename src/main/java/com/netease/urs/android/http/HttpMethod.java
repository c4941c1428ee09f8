/*
 * Lists the two methods; name holds each method's token text.
 */
package com.netease.urs.android.http;

public enum HttpMethod {
    GET("GET"),
    POST("POST");

    public final String name;

    HttpMethod(String name) {
        this.name = name;
    }
}
