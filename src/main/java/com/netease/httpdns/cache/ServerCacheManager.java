/*
 * One shared instance keeps a server list per IP stack, the IPv6 preference and the current stack
 * type, all guarded by its own lock. saveDnsServer replaces that state from a stored server
 * record, either one just fetched or one read back by updateServerCacheFromDataBase. getRequestUrl
 * then hands out the chosen stack's servers in list order, skipping those a request already used,
 * and gives null once that list is exhausted.
 */
package com.netease.httpdns.cache;

import android.text.TextUtils;

import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.provider.dal.manager.DNSServerManager;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP-DNS server addresses ("host[:port]"). Before a server list is had, requests go to the default server; the
 * list (/s answer, {"ips": [...], "ipv6s": [...], "ipv6Prefer": bool}) then gives the servers of the current network.
 * The system property daxue.httpdns.server names the default server (unset = the SDK's own).
 */
public class ServerCacheManager {
    public static final String PROPERTY = "daxue.httpdns.server";
    private static final String DEFAULT_SERVER = "httpdns.dns-service.example";
    private static final ServerCacheManager INSTANCE = new ServerCacheManager();

    private final List<String> ipv4Servers = new ArrayList<>();
    private final List<String> ipv6Servers = new ArrayList<>();
    private boolean ipv6Prefer;
    private IpStackType currentIpStackType = IpStackType.NETWORK_IPV4;

    public static ServerCacheManager getInstance() {
        return INSTANCE;
    }

    public String getDefaultRequestUrl(boolean ipv6) {
        // Read on every call, so setting the property takes effect on the next request.
        return System.getProperty(PROPERTY, DEFAULT_SERVER);
    }

    public String getSurveyUrl(boolean ipv6) {
        return getDefaultRequestUrl(ipv6);
    }

    /** A server of the stack not yet tried by this request; null when all were. */
    public synchronized String getRequestUrl(boolean ipv6, List<String> usedServers) {
        // List order decides: with servers [s1, s2] and usedServers [s1] it returns s2; with both
        // used, or an empty list, it returns null.
        for (String server : ipv6 ? ipv6Servers : ipv4Servers) {
            if (usedServers == null || !usedServers.contains(server)) {
                return server;
            }
        }
        return null;
    }

    public synchronized IpStackType getCurrentIpStackType() {
        return currentIpStackType;
    }

    public synchronized boolean isIpv6Prefer() {
        return ipv6Prefer;
    }

    /** Takes a server list; false when it holds no server. */
    public synchronized boolean saveDnsServer(DNSServer dnsServer) {
        // A missing record or empty content leaves the current lists unchanged.
        if (dnsServer == null || TextUtils.isEmpty(dnsServer.getContentJson())) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(dnsServer.getContentJson());
            List<String> v4 = toList(json.optJSONArray("ips"));
            List<String> v6 = toList(json.optJSONArray("ipv6s"));
            // The record is refused only when both lists are empty, so a record with only IPv6
            // servers still clears the IPv4 list.
            if (v4.isEmpty() && v6.isEmpty()) {
                return false;
            }
            ipv4Servers.clear();
            ipv4Servers.addAll(v4);
            ipv6Servers.clear();
            ipv6Servers.addAll(v6);
            // An absent ipv6Prefer reads as false; the stack type keeps its old value when the
            // record has none.
            ipv6Prefer = json.optBoolean("ipv6Prefer");
            if (dnsServer.getIpStackType() != null) {
                currentIpStackType = dnsServer.getIpStackType();
            }
            return true;
        } catch (Exception e) {
            // A JSON parse error is thrown before any list is cleared, so the old state survives
            // it.
            return false;
        }
    }

    /** Another process fetched the list: read it from the database. */
    public void updateServerCacheFromDataBase() {
        // Queries the record for the current network type; a null answer makes saveDnsServer
        // return false and nothing changes.
        saveDnsServer(DNSServerManager.getInstance().query(NetworkUtil.getNetworkType()));
    }

    public synchronized void clearIpv4ServerAddress() {
        ipv4Servers.clear();
    }

    public synchronized void clearIpv6ServerAddress() {
        ipv6Servers.clear();
    }

    public synchronized void clearAllServerAddress() {
        ipv4Servers.clear();
        ipv6Servers.clear();
    }

    public synchronized void resetAllStatusCache() {
        // Resets the preference and stack type only; the server lists stay.
        ipv6Prefer = false;
        currentIpStackType = IpStackType.NETWORK_IPV4;
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
