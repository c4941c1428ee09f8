/*
 * Resolves the URL that analytics reports are sent to and checks whether a network connection is
 * active. The base URL is fixed at class load from the daxue.analytics.server system property,
 * with a built-in default, and getReportUrl caches its first result in the static reportUrl.
 */
package analytics.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

public final class ReportEndpoint {
    public static final String ANALYTICS_URL;
    public static String reportUrl;

    static {
        // -Ddaxue.analytics.server=http://host:port sends the report there, same path (the collector stand-in in stubs/collector).
        String server = System.getProperty("daxue.analytics.server");
        ANALYTICS_URL = server == null || server.isEmpty() ? "http://m.analytics.example/news/c" : server + "/news/c";
    }

    /**
     * The candidate override is empty or null on both branches, and URLUtil.isValidUrl rejects
     * both, so the cached value ends up as ANALYTICS_URL.
     */
    public static String getReportUrl() {
        String cachedUrl;

        if (!TextUtils.isEmpty(reportUrl)) {
            return reportUrl;
        }
        reportUrl = ANALYTICS_URL;
        if (!GalaxyCore.isInitialized()) {
            cachedUrl = "";
        } else {
            cachedUrl = null;
        }
        if (URLUtil.isValidUrl(cachedUrl)) {
            reportUrl = cachedUrl;
        }
        return reportUrl;
    }

    /**
     * A null context, no active network or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected;

        isConnected = false;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager.getActiveNetworkInfo() != null) {
                isConnected = manager.getActiveNetworkInfo().isConnected();
            }

        } catch (Exception e) {
            e.printStackTrace();
            isConnected = false;
        }
        return isConnected;
    }
}
