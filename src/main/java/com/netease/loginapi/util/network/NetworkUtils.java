/*
 * Reports the active network's type through the SDK's stored context, returning -1 when there is
 * no context, no connectivity service or no active network.
 */
package com.netease.loginapi.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.loginapi.URSdk;

/** The phone's network now. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The active network's type (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int getNetworkTypeInMobile() {
        Context context = URSdk.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but isn't connected also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
