/*
 * Callback given one domain's answer, either as one IP or as a list.
 */
package com.netease.httpdns.listener;

import java.util.List;

/**
 * Told the IPs of one domain once a lookup that missed the cache has been answered.
 */
public interface SingleHttpDnsListener {
    void onIpParsed(String ip);

    void onIpsParsed(List<String> ips);
}
