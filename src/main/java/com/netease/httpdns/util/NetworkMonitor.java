/*
 * Listens for connectivity broadcasts and, on each one, asks HttpDnsService to update its cache.
 * start registers the receiver on the application context, and stop removes it.
 */
package com.netease.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.httpdns.HttpDnsService;

/**
 * Tells HttpDnsService when the network changes (HttpDnsService.updateCached).
 */
public class NetworkMonitor {
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpDnsService.getInstance().updateCached();
        }
    };

    public void start(Context context) {
        // The application context is kept so that the receiver holds no Activity.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (context != null) {
            try {
                // Unregistering a receiver that is not registered throws, and that is ignored
                // here.
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            // Clearing the context makes a second stop do nothing.
            context = null;
        }
    }
}
