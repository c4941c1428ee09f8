/*
 * Callback given the results of several domains in a map keyed by host.
 */
package com.netease.httpdns.listener;

import com.netease.httpdns.module.DomainInfo;

import java.util.Map;

/**
 * Told the results of several domains, keyed by host.
 */
public interface MultiHttpDnsListener {
    void onIpsParsed(Map<String, DomainInfo> domainInfoMap);
}
