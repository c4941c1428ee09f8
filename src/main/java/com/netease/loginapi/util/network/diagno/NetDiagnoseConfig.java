/*
 * Carries a single queue size fixed at construction; nothing here rejects zero or negative values.
 */
package com.netease.loginapi.util.network.diagno;

/** Set-up of the network diagnosis: how many requests may wait. */
public class NetDiagnoseConfig {
    private final int queueSize;

    public NetDiagnoseConfig(int queueSize) {
        this.queueSize = queueSize;
    }

    public int getQueueSize() {
        return queueSize;
    }
}
