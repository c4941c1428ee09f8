/*
 * Keeps the support layer's application and started flag, and writes log lines to logcat. init and
 * start only store values. log filters by the config argument passed in, not by the logConfig
 * field.
 */
package sdk;

import android.app.Application;
import android.util.Log;

/**
 * Default set-up of the web SDK's support layer: it keeps the application and writes the SDK's
 * log lines to logcat at or above the configured level.
 */
public class DefaultSdkInitializer {
    /** Lowest android.util.Log priority that is written. */
    public int logConfig = Log.INFO;
    public Application application;
    public boolean started;

    public void init(Application application) {
        this.application = application;
    }

    public void start() {
        started = true;
    }

    public void log(int config, int level, String tag, String message) {
        // Android priorities rise from VERBOSE 2 to ASSERT 7, so with config INFO (4), DEBUG (3)
        // is dropped and WARN (5) is written.
        if (level >= config) {
            // A null message is written as an empty line.
            Log.println(level, tag, message == null ? "" : message);
        }
    }
}
