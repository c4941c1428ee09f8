/*
 * Sends a /d lookup over HTTP GET, either through the caller's own client from the service options
 * or through HttpUtil. A single shared instance is used, and its result is the answered entity.
 */
package com.netease.httpdns.http;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.module.NAHttpEntity;

import java.util.Map;

/**
 * Runs a /d request with the caller's own HTTP client (DnsOptions.setHttpRequest) or else HttpUtil.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null URL returns null before any client is chosen. The status listener goes only to
     * HttpUtil and is never given to a custom client.
     */
    public NAHttpEntity executeRequest(String url, Map<String, String> headers, RequestStatusListener listener) {
        if (url == null) {
            return null;
        }
        IHttpRequest custom = HttpDnsService.getInstance().getOptions().getHttpRequest();
        if (custom != null) {
            return custom.get(url, headers);
        }
        return HttpUtil.httpRequestWithGet(url, headers, listener);
    }
}
