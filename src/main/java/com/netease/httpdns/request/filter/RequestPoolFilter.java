/*
 * Stops repeat requests for a domain by mapping each domain to the time it was last let through.
 * handler admits a domain only if it is absent or its stamp is at least 12 seconds old, and
 * re-stamps it with the current time. release removes entries so those domains can pass again at
 * once. It returns its own result rather than proceeding, so the chain ends here.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.request.filter.chainhandler.IChainHandler;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.AppLogger;

/**
 * 域名请求过滤器-->类型域名_请求池过滤
 *
 */
public class RequestPoolFilter implements IDomainFilterHandler {
    /**
     * Both handler and release synchronize on this map for every read and write.
     */
    private final Map<String, Long> requestingPool = new HashMap<>();

    private static final long MAX_CACHE_TIME = 12000;

    @Override
    public void release(List<String> requestDomains) throws Exception {
        if (CollectionUtil.isEmpty(requestDomains)) {
            return;
        }
        synchronized (requestingPool) {
            for (String domain : requestDomains) {
                requestingPool.remove(domain);
            }
        }
    }

    @Override
    public List<String> handler(IChainHandler.Chain<List<String>, List<String>> chain) throws Exception {
        List<String> requestDomains = chain.handlerObj();
        List<String> realRequestDomains = new ArrayList<>();

        synchronized (requestingPool) {
            for (String domain : requestDomains) {
                long now = System.currentTimeMillis();
                if (requestingPool.containsKey(domain)) {
                    // Example: stamped at 1000 and checked at 13000, 12000 >= 12000 so the domain
                    // passes and is re-stamped; checked at 12999, it is dropped.
                    if (now - requestingPool.get(domain) >= MAX_CACHE_TIME) {
                        requestingPool.put(domain, now);
                        realRequestDomains.add(domain);
                    }
                } else {
                    requestingPool.put(domain, now);
                    realRequestDomains.add(domain);
                }
            }
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[RequestPoolFilter]after filter : " + realRequestDomains);
        }

        return realRequestDomains;
    }
}
