/*
 * A URSException that also carries the API of the failed pre-request, so a handler can tell which
 * step failed.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;

/** A pre-request failed; names the API that failed. */
public class PretaskException extends URSException {
    private final URSAPI api;

    public PretaskException(URSAPI api, int type, int code, String message) {
        super(type, code, message);
        this.api = api;
    }

    public URSAPI getAPI() {
        return api;
    }
}
