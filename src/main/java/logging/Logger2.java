/*
 * Static wrappers over android.util.Log that put one fixed prefix before every tag. String.valueOf
 * turns a null message into the text "null". i and log are aliases of info, and e is an alias of
 * error.
 */
package logging;

import android.util.Log;

/**
 * Log lines of the web container SDK (tag prefix "NEWEB_SDK ").
 */
public final class Logger2 {
    private static final String PREFIX = "NEWEB_SDK ";

    private Logger2() {
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    /**
     * A Throwable message is logged with empty text followed by its stack trace; any other object
     * is logged as its string form.
     */
    public static void debug(String tag, Object message) {
        if (message instanceof Throwable) {
            Log.d(PREFIX + tag, "", (Throwable) message);
        } else {
            Log.d(PREFIX + tag, String.valueOf(message));
        }
    }

    /**
     * Log.w prints e's stack trace after the message; when e is null, only the message is logged.
     */
    public static void warn(String tag, String message, Throwable e) {
        Log.w(PREFIX + tag, String.valueOf(message), e);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void exception(String tag, String message, Throwable e) {
        // Same as error but adds e's stack trace after the message.
        Log.e(PREFIX + tag, String.valueOf(message), e);
    }
}
