/*
 * Holds one answered request: its URL, HTTP status and body. All fields are final and set once in
 * the constructor.
 */
package com.netease.httpdns.module;

/**
 * One answered request: its URL, HTTP status and body.
 */
public class NAHttpEntity {
    private final String url;
    private final int responseCode;
    private final String response;

    public NAHttpEntity(String url, int responseCode, String response) {
        this.url = url;
        this.responseCode = responseCode;
        this.response = response;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }
}
