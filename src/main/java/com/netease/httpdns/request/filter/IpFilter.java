/*
 * Removes entries that are literal IPv4 or IPv6 addresses, so only host names go on down the
 * chain; it keeps no state and release does nothing.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.request.filter.chainhandler.IChainHandler;
import com.netease.httpdns.util.S;
import com.netease.httpdns.util.IpTypeUtil;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLogger;

/**
 * 排除ip的数据
 */
public class IpFilter implements IDomainFilterHandler {
    private static final String TAG = "[IpFilter]";

    @Override
    public void release(List<String> requestDomains) throws Exception {

    }

    @Override
    public List<String> handler(IChainHandler.Chain<List<String>, List<String>> chain) throws Exception {
        List<String> requestDomains = chain.handlerObj();
        List<String> realRequestDomains = new ArrayList<>();

        int size = requestDomains.size();
        for (int i = 0; i < size; i++) {
            String domain = requestDomains.get(i);
            // For a list holding a literal IPv4 address followed by a host name, only the host
            // name is passed on, and the order of kept names is unchanged.
            boolean isIp = IpTypeUtil.isIpv4(domain) || IpTypeUtil.isIpv6(domain);
            if (!isIp) {
                realRequestDomains.add(domain);
            }
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo(TAG + "after filter : " + realRequestDomains);
        }

        // The next handler may get an empty list when every entry was an address.
        return chain.proceed(realRequestDomains);
    }
}
