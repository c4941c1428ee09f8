/*
 * Checks runtime permissions through ContextCompat. hasPermissions is true only when every listed
 * permission is granted.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the app holds runtime permissions. */
public final class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted rather than throwing.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted. An empty list returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
