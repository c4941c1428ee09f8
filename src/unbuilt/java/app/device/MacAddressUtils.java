/*
 * Looks up the device MAC address by trying sources in order: readPrimary, readSecondary, the WiFi
 * path, then readFallback, moving on whenever isValid rejects the current value. Any exception in
 * the outer chain yields an empty string, and the placeholder 02:00:00:00:00:00 is returned as
 * empty too.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.netease.ASMPrivacyUtil;

import app.mac.MacAddressSources;

public final class MacAddressUtils {

    public static String getMacAddress(Context context) {
        String mac;
        try {
            mac = MacAddressSources.readPrimary();
            if (!MacAddressSources.isValid(mac)) {
                mac = MacAddressSources.readSecondary();
                if (!MacAddressSources.isValid(mac)) {
                    try {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // Without a WifiManager or connection info, or on any exception here, the
                        // placeholder is used, so readFallback is reached only if isValid rejects
                        // that placeholder.
                        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
                            mac = "02:00:00:00:00:00";
                        } else {
                            mac = ASMPrivacyUtil.getMacFromWifi();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mac = "02:00:00:00:00:00";
                    }
                    if (!MacAddressSources.isValid(mac)) {
                        mac = MacAddressSources.readFallback();
                        if (!MacAddressSources.isValid(mac)) {
                            mac = "";
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mac = "";
        }
        // This final check turns the placeholder into an empty string, whichever source produced
        // it.
        if ("02:00:00:00:00:00".equals(mac)) {
            return "";
        }
        return mac;
    }
}
