/*
 * Caches the app's package name.
 */
package com.netease.httpdns.util;

import android.content.Context;

import com.netease.httpdns.HttpDnsService;

public class NAppUtil {
    private static String appName;

    /** The app's package name, read once the SDK has a context. */
    public static String getAppNameLazy() {
        // Only a non-null name is cached, so calls made before the SDK has a context try again
        // later.
        if (appName == null) {
            Context context = HttpDnsService.getInstance().getContext();
            if (context != null) {
                appName = context.getPackageName();
            }
        }
        return appName;
    }
}
