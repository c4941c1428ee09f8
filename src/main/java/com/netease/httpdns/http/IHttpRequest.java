/*
 * Lets a caller plug in its own HTTP GET, which takes a URL and headers and returns the answered
 * entity.
 */
package com.netease.httpdns.http;

import com.netease.httpdns.module.NAHttpEntity;

import java.util.Map;

/**
 * A caller's own HTTP GET (DnsOptions.setHttpRequest); null = the SDK's HttpUtil.
 */
public interface IHttpRequest {
    NAHttpEntity get(String url, Map<String, String> headers);
}
