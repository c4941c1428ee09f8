/*
 * Writes the message and the throwable's stack trace as one entry under the tag epay-http; level
 * chooses its priority.
 */
package errorlog;

import android.util.Log;

/** Logs a network layer failure at the given android.util.Log level. */
public final class ErrorLogger {
    public static final ErrorLogger instance = new ErrorLogger();

    public void log(int level, String msg, Throwable t) {
        Log.println(level, "epay-http", msg + '\n' + Log.getStackTraceString(t));
    }
}
