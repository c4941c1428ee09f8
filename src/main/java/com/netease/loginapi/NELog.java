/*
 * Writes error lines to the Android log, with "null" in place of a null message.
 */
package com.netease.loginapi;

import android.util.Log;

/** The login SDK's log. */
public final class NELog {
    private NELog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
