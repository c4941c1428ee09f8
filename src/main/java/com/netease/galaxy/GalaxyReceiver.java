/*
 * Handles connectivity-change broadcasts: once a network is reported connected, it asks the
 * pending-event uploader to run and clears the Wi-Fi entries from the memory cache shared through
 * DeviceIdentity, so they are looked up again later.
 */
package com.netease.galaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

import analytics.events.DeviceIdentity;
import analytics.events.ReportEndpoint;

public class GalaxyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or ones arriving while no network is connected, do
        // nothing.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && ReportEndpoint.isNetworkConnected(context)) {
            PendingEventStore.PendingEventUploader.scheduleUpload(context, 0);
            // Cached Wi-Fi details are stale after a connectivity change
            ConcurrentHashMap memoryCache = DeviceIdentity.memCache;
            // Each key is removed only if present, so missing entries are skipped.
            if (memoryCache.containsKey("key_wifi_ssid")) {
                memoryCache.remove("key_wifi_ssid");
            }
            if (memoryCache.containsKey("key_wifi_bssid")) {
                memoryCache.remove("key_wifi_bssid");
            }
            if (memoryCache.containsKey("key_wifi_ip_address")) {
                memoryCache.remove("key_wifi_ip_address");
            }
        }
    }
}
