/*
 * One link of the domain filter chain, with a matching release that undoes whatever its handler
 * reserved.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.request.filter.chainhandler.IChainHandler;

import java.util.List;

/**
 * One step of the domain filter chain (HttpDnsDomainCompositeFilter); release undoes what handler reserved.
 */
public interface IDomainFilterHandler extends IChainHandler<List<String>, List<String>> {
    void release(List<String> requestDomains) throws Exception;
}
