/*
 * Loads the stored server record for the broadcast's network type and puts it in
 * ServerCacheManager. It then reports a successful server request to HttpDnsRequestManager.
 */
package com.netease.httpdns.provider.receiver.handler;

import com.netease.httpdns.cache.ServerCacheManager;
import com.netease.httpdns.provider.dal.manager.DNSServerManager;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.provider.receiver.request.RefreshServerIpBroadcastRequest;
import com.netease.httpdns.request.HttpDnsRequestManager;
import com.netease.httpdns.util.S;

import app.log.AppLogger;

/**
 * 服务IP
 */
@Deprecated
public class RefreshServerIpBroadcastReceiveHandler implements IReceiveHandler<RefreshServerIpBroadcastRequest> {

    @Override
    public void handle(RefreshServerIpBroadcastRequest broadcastRequest) {
        String networkType = broadcastRequest.getNetworkType();
        DNSServer dnsServer = DNSServerManager.getInstance().query(networkType);
        // With no stored record for that network type, nothing is saved or reported.
        if (dnsServer == null) {
            return;
        }

        if (S.LOG.enabled) {
            AppLogger.logInfo("[RefreshServerIpBroadcastReceiveHandler]handle, broadcastRequest: "
                    + networkType + ", dnsServer: " + dnsServer);
        }
        // The record is put in the cache before success is reported, so it is already there when
        // serverRequestSuccess runs.
        ServerCacheManager.getInstance().saveDnsServer(dnsServer);
        HttpDnsRequestManager.getInstance().serverRequestSuccess();
    }
}
