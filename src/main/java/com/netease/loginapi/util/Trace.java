/*
 * Debug logging written at debug level. The tag is the class's simple name, or URSdk for a null
 * class. Messages are formatted with String.format only when arguments are given.
 */
package com.netease.loginapi.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The SDK's debug trace (logcat, tag = the class's simple name). */
public final class Trace {
    private Trace() {
    }

    public static void p(Class<?> clazz, String format, Object... args) {
        p(clazz == null ? "URSdk" : clazz.getSimpleName(), format, args);
    }

    /** The same with the tag given as text. */
    public static void p(String tag, String format, Object... args) {
        String msg = format;
        try {
            if (args != null && args.length > 0) {
                // A bad format does not throw; the raw format text is logged instead. With no
                // arguments the text is logged as is, so literal % signs survive.
                msg = String.format(format, args);
            }
        } catch (Exception ignored) {
        }
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void pStack(Class<?> clazz, Throwable t) {
        p(clazz, "%s", simpleStackTrace(t));
    }

    public static String simpleStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
