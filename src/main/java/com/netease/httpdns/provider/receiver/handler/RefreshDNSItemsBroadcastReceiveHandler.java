/*
 * Reloads the stored cache items for the hosts named in a broadcast, under the sender's network
 * type, and hands them to DomainCacheManager.
 */
package com.netease.httpdns.provider.receiver.handler;

import com.netease.httpdns.cache.DomainCacheManager;
import com.netease.httpdns.provider.dal.manager.DNSCacheItemManager;
import com.netease.httpdns.provider.dal.model.DNSCacheItem;
import com.netease.httpdns.provider.receiver.request.RefreshDNSItemsBroadcastRequest;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;

import java.util.List;

import app.log.AppLogger;

/**
 * 刷新域名
 */
@Deprecated
public class RefreshDNSItemsBroadcastReceiveHandler implements IReceiveHandler<RefreshDNSItemsBroadcastRequest> {

    @Override
    public void handle(RefreshDNSItemsBroadcastRequest request) {
        List<String> syncDns = request.getHosts();
        // An event without hosts does nothing, so no query is made.
        if (CollectionUtil.isEmpty(syncDns)) {
            return;
        }

        String networkType = request.getNetworkType();
        // Only hosts that have a stored item for this network type come back; if none do, the
        // domain cache is left untouched.
        List<DNSCacheItem> queryDatas = DNSCacheItemManager.getInstance().queryByHosts(networkType, syncDns);
        if (CollectionUtil.isEmpty(queryDatas)) {
            return;
        }

        if (S.LOG.enabled) {
            AppLogger.logInfo("[RefreshDNSItemsBroadcastReceiveHandler]handle, networkType: "
                    + networkType + ", syncDns: " + syncDns);
        }
        DomainCacheManager.saveDnsCacheItemList(queryDatas);
    }
}
