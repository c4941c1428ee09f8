/*
 * Callback for an async lookup of several domains, given their results as a list.
 */
package com.netease.httpdns.listener;

import com.netease.httpdns.module.DomainInfo;

import java.util.List;

/**
 * The public listener of HttpDnsService.getMultIpsWithAsync: told the results of several domains as a list.
 */
public interface MultHttpDnsListener {
    void onIpsParsed(List<DomainInfo> domainInfos);
}
