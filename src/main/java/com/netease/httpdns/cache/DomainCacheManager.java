/*
 * Holds resolved domain answers in one process-wide concurrent map that other classes fill, read
 * and clear without extra locking. Entries are keyed by host, or by a caller's name through
 * addDomainCache, and a later put for the same key replaces the earlier entry. Network changes go
 * through finishCurrentDomainScore and updateWhenNetworkChange, which act on entries tagged with a
 * network type.
 */
package com.netease.httpdns.cache;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.provider.dal.model.DNSCacheItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The domain answers in memory, keyed by host.
 */
public class DomainCacheManager {
    private static final Map<String, DomainInfo> CACHE = new ConcurrentHashMap<>();

    public static DomainInfo getDomainCache(String domain) {
        return domain == null ? null : CACHE.get(domain);
    }

    public static void setDomainCache(DomainInfo domainInfo) {
        // Entries without a host are dropped, since the host is the key.
        if (domainInfo != null && !TextUtils.isEmpty(domainInfo.getHost())) {
            CACHE.put(domainInfo.getHost(), domainInfo);
        }
    }

    public static void addDomainCache(String domain, DomainInfo domainInfo) {
        // Keyed by the given name rather than by the entry's host.
        if (!TextUtils.isEmpty(domain) && domainInfo != null) {
            CACHE.put(domain, domainInfo);
        }
    }

    public static void clearDomainCache() {
        CACHE.clear();
    }

    public static boolean isDomainInBlackList(String domain) {
        List<String> blackList = HttpDnsService.getInstance().getOptions().getBlackNameList();
        // A missing list means no domain is blacklisted.
        return blackList != null && blackList.contains(domain);
    }

    /** The cached domains about to expire. */
    public static List<String> getAdventDomain() {
        List<String> result = new ArrayList<>();
        for (DomainInfo info : CACHE.values()) {
            // Entries still waiting are left out even when they are near expiry.
            if (!info.isWaiting() && info.isAdvent()) {
                result.add(info.getHost());
            }
        }
        return result;
    }

    /** The hosts whose usable IPs include the IP. */
    public static Set<String> getDomainFromIp(String ip) {
        Set<String> hosts = new HashSet<>();
        for (DomainInfo info : CACHE.values()) {
            if (info.getAvailableIps() != null && info.getAvailableIps().contains(ip)) {
                hosts.add(info.getHost());
            }
        }
        return hosts;
    }

    /** A scoring cut short by a network change: its entries of that network stop waiting and keep what was scored. */
    public static void finishCurrentDomainScore(String networkType) {
        for (DomainInfo info : CACHE.values()) {
            if (info.isWaiting() && TextUtils.equals(networkType, info.getNetworkType())) {
                HttpDnsService.saveIps(info);
            }
        }
    }

    /**
     * The network changed: the answers of the network left no longer hold. Returns the domains to resolve again (those
     * cached for it and the caller's hot list) and drops them from the cache.
     */
    public static List<String> updateWhenNetworkChange(String preNetworkType) {
        Set<String> domains = new HashSet<>();
        // Iterates a copy, so the removals below act on the live map. A null preNetworkType
        // matches every entry and empties the cache.
        for (DomainInfo info : new ArrayList<>(CACHE.values())) {
            // With a.com cached for wifi, b.com cached for 4g, a hot list of [a.com, c.com] and
            // preNetworkType wifi, the result holds a.com and c.com once each, and b.com stays
            // cached.
            if (preNetworkType == null || TextUtils.equals(preNetworkType, info.getNetworkType())) {
                domains.add(info.getHost());
                CACHE.remove(info.getHost());
            }
        }
        List<String> hot = HttpDnsService.getInstance().getOptions().getHotNameList();
        if (hot != null) {
            domains.addAll(hot);
        }
        return new ArrayList<>(domains);
    }

    /** Answers another process stored (DNSCacheItem rows) enter the cache. */
    public static void saveDnsCacheItemList(List<DNSCacheItem> items) {
        if (items == null) {
            return;
        }
        for (DNSCacheItem item : items) {
            try {
                // A row with bad JSON is skipped and the remaining rows still load; a null parse
                // result is ignored by setDomainCache.
                setDomainCache(DomainInfo.fromJson(new JSONObject(item.getContentJson())));
            } catch (Exception ignored) {
            }
        }
    }
}
