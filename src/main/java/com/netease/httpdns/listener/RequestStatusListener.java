/*
 * Callback told whether each HTTP-DNS request succeeded or failed, with the status code and body
 * or error.
 */
package com.netease.httpdns.listener;

import java.util.List;
import java.util.Map;

/**
 * Told how each request to the HTTP-DNS server went.
 */
public interface RequestStatusListener {
    void requestSuccess(String url, String domains, int responseCode, String response, Map<String, List<String>> successMap);

    void requestFail(String url, int responseCode, String error);
}
