/*
 * Reads the active network through the service's context. It names the network kind, which keys
 * the caches, and tells whether there is a connection at all.
 */
package com.netease.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.httpdns.HttpDnsService;

public class NetworkUtil {
    public static final String NETWORK_NONE = "none";

    /** The active network's kind ("wifi", "mobile-<subtype>"), "none" without one; the caches are kept per kind. */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any non-Wi-Fi type is named by its subtype number, for example "mobile-13".
        return "mobile-" + info.getSubtype();
    }

    /** No connection. */
    public static boolean isWeakNetwork() {
        NetworkInfo info = getActiveNetwork();
        return info == null || !info.isConnected();
    }

    /**
     * Returns null when the SDK has no context yet or the system call throws, and both callers
     * treat that as no network.
     */
    private static NetworkInfo getActiveNetwork() {
        Context context = HttpDnsService.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
