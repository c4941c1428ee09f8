/*
 * Sends error lines through the initializer held in SdkHolder. It tags each line with a fixed
 * prefix and puts the calling thread's name in front of the text.
 */
package log;

import android.util.Log;

import sdk.DefaultSdkInitializer;
import sdk.SdkHolder;

/**
 * Log helper of the web SDK: lines go through SdkHolder.sdkInitializer with the "NEWEB_SDK " tag
 * prefix.
 */
public final class SdkLogger {
    private SdkLogger() {
    }

    /** Prefixes the message with the current thread's name. */
    public static String formatMessage(String message) {
        // Example: on a thread named "main", the message "boom" becomes "[main] boom".
        return "[" + Thread.currentThread().getName() + "] " + message;
    }

    public static void e(String tag, String message) {
        // The initializer is read on every call, so SdkHolder.sdkInitializer must be set before e
        // is called.
        DefaultSdkInitializer logger = SdkHolder.sdkInitializer;
        logger.log(logger.logConfig, Log.ERROR, "NEWEB_SDK " + tag, formatMessage(message));
    }
}
