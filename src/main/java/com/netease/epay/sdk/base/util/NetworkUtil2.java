/*
 * Reads the current Wi-Fi connection's SSID through WifiManager. Any failure, or a missing manager
 * or connection info, gives null.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The SSID of the Wi-Fi the device is on, or null. */
public final class NetworkUtil2 {
    public static String getSsid(Context context) {
        try {
            // The application context is used to reach the Wi-Fi service.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // The platform's SSID text is returned as it is, including any quotes the platform
            // adds.
            return info == null ? null : info.getSSID();
        } catch (Exception e) {
            return null;
        }
    }
}
