/*
 * Drops every domain that the shared DNS options say must be filtered, then hands the rest to the
 * next handler in the chain and returns that handler's result. It keeps no state, so release has
 * nothing to undo.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.request.filter.chainhandler.IChainHandler;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLogger;

/**
 * 域名请求过滤器-->类型域名_黑名单过滤
 *
 */
public class BlackListFilter implements IDomainFilterHandler {
    private static final String TAG = "[BlackListFilter]";

    @Override
    public List<String> handler(IChainHandler.Chain<List<String>, List<String>> chain) throws Exception {
        List<String> requestDomains = chain.handlerObj();
        List<String> realRequestDomains = new ArrayList<>();

        int size = requestDomains.size();
        DnsOptions dnsOptions = HttpDnsService.getInstance().getOptions();
        for (int i = 0; i < size; i++) {
            String domain = requestDomains.get(i);

            // Order is kept: with [a, b, c] where only b is filtered, the next handler receives
            // [a, c].
            boolean isInBlackList = dnsOptions.isDomainNeedFilter(domain);
            if (!isInBlackList) {
                realRequestDomains.add(domain);
            }
        }

        if (S.LOG.enabled) {
            AppLogger.logInfo(TAG + "after filter : " + realRequestDomains);
        }

        return chain.proceed(realRequestDomains);
    }

    @Override
    public void release(List<String> requestDomains) throws Exception {
        // nothing
    }
}
