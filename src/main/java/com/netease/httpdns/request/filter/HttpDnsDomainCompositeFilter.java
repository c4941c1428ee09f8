/*
 * Runs a list of domains through a chain of filters to find those that really need a request. The
 * filters run in a fixed order: preconditions, IP literals, black list, the cross-process lock,
 * and the in-process request pool. Each link gets the list left by the one before it, and what
 * remains after the last link is the result. release must later be called with the domains that
 * were sent, so that filters holding reservations can free them.
 */
package com.netease.httpdns.request.filter;

import com.netease.httpdns.request.filter.chainhandler.IChainHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The domains a request really asks for: SDK ready, no IP literals, not black-listed, not being asked by another
 * process (IPC lock), not already being asked here. release frees what handler reserved.
 */
public class HttpDnsDomainCompositeFilter {
    private static final HttpDnsDomainCompositeFilter INSTANCE = new HttpDnsDomainCompositeFilter();

    private final List<IDomainFilterHandler> filters = Arrays.asList(
            new PreconditionsFilter(), new IpFilter(), new BlackListFilter(), new IPCRequestFilter(), new RequestPoolFilter());

    public static HttpDnsDomainCompositeFilter getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the input, so the filters never change the caller's list.
     */
    public List<String> handler(List<String> domains) throws Exception {
        return new RealChain(0, new ArrayList<>(domains)).proceed(new ArrayList<>(domains));
    }

    public void release(List<String> domains) throws Exception {
        // Every filter is released in order; an exception from one stops the rest.
        for (IDomainFilterHandler filter : filters) {
            filter.release(domains);
        }
    }

    private class RealChain implements IChainHandler.Chain<List<String>, List<String>> {
        private final int index;
        private final List<String> obj;

        RealChain(int index, List<String> obj) {
            this.index = index;
            this.obj = obj;
        }

        @Override
        public List<String> handlerObj() {
            return obj;
        }

        @Override
        public List<String> proceed(List<String> next) throws Exception {
            // Past the last filter the chain ends and returns the list it was given.
            if (index >= filters.size()) {
                return next;
            }
            return filters.get(index).handler(new RealChain(index + 1, next));
        }
    }
}
