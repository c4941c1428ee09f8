/*
 * Reports the current connection type as text for LogInterceptor's summaries. It returns "WIFI"
 * when Wi-Fi is connected, otherwise the mobile subtype name such as LTE when mobile data is
 * connected, else "unknown". It reads the application context from DefaultFailHandler and returns
 * "unknown" without querying when that context is null or ACCESS_NETWORK_STATE is not granted.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dialog.DefaultFailHandler;

public final class NetworkTypeProvider implements LogInterceptor.NetworkProvider {
    public String getNetworkType() {
        String networkType = "unknown";
        try {
            Context context = DefaultFailHandler.appContext;
            if (context != null && context.getPackageManager().checkPermission(
                    "android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // getNetworkInfo can return null on a device without that network type. The
                    // resulting exception is caught, and the result stays "unknown".
                    if (wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        networkType = "WIFI";
                    } else {
                        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            networkType = mobileNetworkInfo.getSubtypeName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }
}
