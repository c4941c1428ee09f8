/*
 * Failure carrying an HTTP status code and the okhttp response body; status 404 gives the message
 * "HttpFailure ---- statusCode: 404".
 */
package com.netease.cm.core.failure;

import okhttp3.ResponseBody;

public class HttpFailure extends Failure {
    private int statusCode;
    private ResponseBody body;

    public HttpFailure(int statusCode, ResponseBody body) {
        super("HttpFailure ---- statusCode: ".concat(String.valueOf(statusCode)));
        this.statusCode = statusCode;
        this.body = body;
    }

    public ResponseBody getBody() {
        return body;
    }

    public int getCode() {
        return statusCode;
    }
}
