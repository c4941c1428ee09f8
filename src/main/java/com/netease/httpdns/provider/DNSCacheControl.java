/*
 * Static helpers that save DNS cache items and DNS server records through the storage managers,
 * then broadcast refresh actions through DNSEventReceiver. Each method writes to the database
 * first and notifies second, so the notification always follows the stored change. A write that
 * the manager skips, such as one made before its database is set, still sends the notification.
 * Null or empty input returns before anything is written or sent.
 */
package com.netease.httpdns.provider;

import com.netease.httpdns.provider.dal.manager.DNSCacheItemManager;
import com.netease.httpdns.provider.dal.manager.DNSServerManager;
import com.netease.httpdns.provider.dal.model.DNSCacheItem;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.provider.receiver.DNSEventReceiver;
import com.netease.httpdns.util.CollectionUtil;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLogger;

/**
 * 对DNSCache的操作接口
 *
 * @deprecated
 */
@Deprecated
public class DNSCacheControl {

    public static void cacheDNSItem(DNSCacheItem item, String networkType) {
        if (item == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSCacheControl]cacheDNSItems");
        }
        // The host list exists only for the refresh broadcast, which carries the hosts to refresh.
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(item.getHost());
        DNSCacheItemManager.getInstance().createOrUpdate(item);
        // 通知重刷dns缓存
        DNSEventReceiver.sendRefreshHostDNSAction(networkType, hosts);
    }

    public static void cacheDNSItemList(List<DNSCacheItem> itemList, String networkType) {
        if (CollectionUtil.isEmpty(itemList)) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSCacheControl]cacheDNSItems");
        }
        // Hosts are collected in item order and duplicates are kept, so two items for the same
        // host send that host twice.
        ArrayList<String> hosts = new ArrayList<>(itemList.size());
        for (DNSCacheItem item : itemList) {
            hosts.add(item.getHost());
            DNSCacheItemManager.getInstance().createOrUpdate(item);
        }
        // 通知重刷dns缓存
        DNSEventReceiver.sendRefreshHostDNSAction(networkType, hosts);
    }

    public static void cacheDNSServer(DNSServer server) {
        if (server == null) {
            return;
        }
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSCacheControl]cacheDNSServer");
        }
        DNSServerManager.getInstance().createOrUpdate(server);
        // 刷新ServerManager
        DNSEventReceiver.sendRefreshServerAction(server.getNetworkType());
    }
}
