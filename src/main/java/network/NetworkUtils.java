/*
 * Reports whether the device is online, using the ConnectivityManager from the context stored in
 * HttpClientFactory.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import http.HttpClientFactory;

/**
 * Network state for the web container.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** True when the device has a connected network (or its state cannot be read). */
    public static boolean isNetworkAvailable() {
        // Any exception counts as available, the same as a null ConnectivityManager. Only a
        // readable state that shows no connection returns false.
        try {
            ConnectivityManager cm = (ConnectivityManager) HttpClientFactory.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null active network returns false, and so does a network that exists but is not
            // yet connected.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
