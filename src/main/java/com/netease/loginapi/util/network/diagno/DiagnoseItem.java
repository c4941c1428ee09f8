/*
 * Immutable description of one diagnosis target, fixed at construction: the domain it concerns,
 * the host or address to probe, and whether a proxy sits in front.
 */
package com.netease.loginapi.util.network.diagno;

/** What a diagnosis looks at: the domain, the host or address it pings and traces, and whether a proxy is in the way. */
public class DiagnoseItem {
    private final String domain;
    private final String diagnoTarget;
    private final boolean networkFrameProxy;

    public DiagnoseItem(String domain, String diagnoTarget, boolean networkFrameProxy) {
        this.domain = domain;
        this.diagnoTarget = diagnoTarget;
        this.networkFrameProxy = networkFrameProxy;
    }

    public String getDomain() {
        return domain;
    }

    public String getDiagnoTarget() {
        return diagnoTarget;
    }

    /**
     * Returns the same field as getDiagnoTarget, so it yields a host name whenever the target was
     * given as one.
     */
    public String getDiagnoseIp() {
        return diagnoTarget;
    }

    public boolean isNetworkFrameProxy() {
        return networkFrameProxy;
    }
}
