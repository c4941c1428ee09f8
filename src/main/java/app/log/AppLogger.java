/*
 * Static helpers that write error and info messages, optionally with a throwable, to the Android
 * log under one fixed tag.
 */
package app.log;

import android.util.Log;

public final class AppLogger {
    public boolean enabled;

    public AppLogger() {
        enabled = false;
    }

    public static void logError(String s) {
        Log.e("NLogger", s);
    }

    public static void logErrorWithThrowable(String s, Throwable throwable) {
        Log.e("NLogger", s, throwable);
    }

    public static void logInfo(String s) {
        Log.i("NLogger", s);
    }
}
