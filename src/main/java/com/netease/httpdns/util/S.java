/*
 * Holds the SDK's shared logger, whose enabled flag gates DNSLog.i, and the ids of its IPC
 * services.
 */
package com.netease.httpdns.util;


import app.dorritor.DorriTorConfig;
import app.log.AppLogger;

/**
 * The SDK's switches: its log (LOG.enabled) and the ids of its IPC services.
 */
public class S {
    public static final AppLogger LOG = new AppLogger();

    public static class Service {
        public static final String SUID_IPC_OBSERVABLE_SERVER_ADDRESS = ("HTTP_DNS_IPC_OBSERVABLE_SERVER_ADDRESS");
        public static final String SUID_IPC_OBSERVABLE_DOMAINN_INFO = ("HTTP_DNS_IPC_OBSERVABLE_DOMAIN_INFO");
        public static final DorriTorConfig SUID_IPC_LOCK_HTTP_DNS = new DorriTorConfig(0);
    }
}
