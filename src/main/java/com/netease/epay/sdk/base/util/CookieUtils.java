/*
 * Builds cookie strings and copies a map of cookies into the shared WebView CookieManager, then
 * flushes it.
 */
package com.netease.epay.sdk.base.util;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CookieUtils {

    public static String buildCookieString(String key, String val, String domain) {

        // For key "a", value "1" and domain "example.com" the result is
        // "a=1;Path=/;Domain=.example.com;".
        String suffix = ";Path=/;Domain=." + domain + ";";

        return key + "=" + val + suffix;
    }

    public static void syncCookies(WebView webview, HashMap cookies) {

        CookieManager cookieManager = CookieManager.getInstance();

        if (null != webview) {
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
            } catch (Exception ex) {
                // If enabling third-party cookies for this WebView throws, cookies are still
                // accepted in general.
                cookieManager.setAcceptCookie(true);
                EpayLog.reportError("EP01A5",ex);
            }
        }

        Set<Map.Entry> entrySet;

        if (cookies.size() > 0) {
            entrySet = cookies.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Each key serves as the URL and each value as the cookie string; both must be
                // Strings or the casts throw, and the map must be non-null.
                cookieManager.setCookie(((String) entry.getKey()), ((String) entry.getValue()));
            }
        }

        cookieManager.flush();
    }

}
