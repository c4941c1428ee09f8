/*
 * Describes one /d request: its domains, whether it goes over IPv6, its status listener, and the
 * servers already tried. Retries add to usedServerList so that another server can be picked.
 */
package com.netease.httpdns.request;

import com.netease.httpdns.listener.RequestStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One /d request: its domains, the stack it goes over, and the servers already tried (a retry picks another).
 */
public class DomainRequestTask {
    private List<String> domains;
    private RequestStatusListener listener;
    private boolean ipv6Request;
    /**
     * Final and never cleared, so it grows by one for each attempt over the task's life.
     */
    private final List<String> usedServerList = new ArrayList<>();

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public RequestStatusListener getListener() {
        return listener;
    }

    public void setListener(RequestStatusListener listener) {
        this.listener = listener;
    }

    public boolean isIpv6Request() {
        return ipv6Request;
    }

    public void setIpv6Request(boolean ipv6Request) {
        this.ipv6Request = ipv6Request;
    }

    /**
     * Returns the live list, so callers see and can change the task's own record.
     */
    public List<String> getUsedServerList() {
        return usedServerList;
    }

    public void addUsedServerAddress(String address) {
        usedServerList.add(address);
    }
}
