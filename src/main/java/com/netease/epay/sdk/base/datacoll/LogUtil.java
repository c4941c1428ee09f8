package com.netease.epay.sdk.base.datacoll;

import android.util.Log;

import app.push.PushManager2;

/**
 * Log lines of the push SDK (tag "NTESPushSDK"), filtered by PushManager2.lastState: info prints
 * below level 4, debug below level 3, errors below level 6 (the same rule as TrackLogger's).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void logInfo(String tag, String message) {
        if (PushManager2.getInstance().lastState < 4) {
            Log.i("NTESPushSDK", "[" + tag + "] " + message);
        }
    }

    public static void logDebug(String message) {
        if (PushManager2.getInstance().lastState < 3) {
            Log.d("NTESPushSDK", "[com.netease.push.newpush.service.PushNewGTCoreService] ".concat(message));
        }
    }

    public static void logError(String tag, String message) {
        if (PushManager2.getInstance().lastState < 6) {
            Log.e("NTESPushSDK", "[" + tag + "] " + message);
        }
    }
}
