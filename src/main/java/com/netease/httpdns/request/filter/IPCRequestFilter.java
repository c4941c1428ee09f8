/*
 * Asks the result notify service for permission to request each domain, blocks until every domain
 * has been answered, and passes only the granted domains down the chain. A latch sized to the
 * domain count joins the asynchronous answers. release hands each domain back to the same service,
 * pairing with the grants taken in handler.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.ipc.ResultNotifyService;
import com.netease.httpdns.request.filter.chainhandler.IChainHandler;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import callback.VoidCallback;
import app.log.AppLogger;

public class IPCRequestFilter implements IDomainFilterHandler {

    @Override
    public void release(List<String> requestDomains) throws Exception {
        if (CollectionUtil.isEmpty(requestDomains)) {
            return;
        }
        int size = requestDomains.size();
        for (int i = 0; i < size; i++) {
            String domain = requestDomains.get(i);
            // A failed release is only logged, so the remaining domains are still released.
            try {
                ResultNotifyService.getInstance().release(domain);
            } catch (Exception e) {
                if (S.LOG.enabled) {
                    AppLogger.logInfo("[IPCRequestFilter]release exception: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public List<String> handler(IChainHandler.Chain<List<String>, List<String>> chain) throws Exception {
        final List<String> requestDomains = chain.handlerObj();
        final List<String> realRequestDomains = new ArrayList<>();

        int size = requestDomains.size();
        DnsOptions dnsOptions = HttpDnsService.getInstance().getOptions();
        // Each domain must fire exactly one of the two callbacks, or await keeps blocking; an
        // empty list starts the latch at zero, so await returns at once.
        final CountDownLatch countDownLatch = new CountDownLatch(size);
        for (int i = 0; i < size; i++) {
            // 12000 ms applies only when no options are set; otherwise the configured HTTP timeout
            // is used.
            int timeout = 12000;
            if (dnsOptions != null) {
                timeout = dnsOptions.getHttpTimeOut();
            }
            final String domain = requestDomains.get(i);
            ResultNotifyService.getInstance().tryDomainRequest(domain, timeout, new VoidCallback() {
                @Override
                public void call() {
                    // 拿到域名请求权限的域名
                    realRequestDomains.add(domain);
                    // Counting down after the add puts the domain in the list before await can
                    // return.
                    countDownLatch.countDown();
                }
            }, new VoidCallback() {
                @Override
                public void call() {
                    // A denied domain only counts down, so it is left out of the result.
                    countDownLatch.countDown();
                }
            });
        }

        try {
            // On interruption the error is logged and the chain proceeds with the grants received
            // so far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            AppLogger.logError("[IPCRequestFilter]handler error: " + e.getMessage());
        }

        if (S.LOG.enabled) {
            AppLogger.logInfo("[IPCRequestFilter]after filter : " + realRequestDomains);
        }

        return chain.proceed(realRequestDomains);
    }
}
