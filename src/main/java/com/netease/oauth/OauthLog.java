/*
 * Static forwards to android.util.Log for the older sign-in, plus a helper that turns a
 * throwable's stack trace into a string.
 */
package com.netease.oauth;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The older third-party sign-in's log. */
public final class OauthLog {
    private OauthLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Prints the trace into an in-memory writer so it can be logged as one message.
     */
    public static String stackWriter(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
