/*
 * Static wrappers that write error, warning and info messages to the Android log under a single
 * fixed tag.
 */
package extension.log;

import android.util.Log;

public final class ExtensionLog {

    static private final String TAG = "ExtensionLog";

    static public boolean enabled;

    static public void logError(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    static public void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    static public void logInfo(String msg) {
        Log.i(TAG, msg);
    }
}
