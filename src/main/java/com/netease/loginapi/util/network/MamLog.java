/*
 * Logs under the NetDiagno tag, errors at error level and console text at debug; a null message is
 * logged as the text null.
 */
package com.netease.loginapi.util.network;

import android.util.Log;

/** The network diagnosis's log. */
public final class MamLog {
    private static final String TAG = "NetDiagno";

    private MamLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logConsole(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
