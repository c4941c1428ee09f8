/*
 * Acts as the process-wide entry point for the record queue. It owns the "Stomach" worker thread,
 * the shared type-to-action map and the PacManHandler that runs on that thread. getInstance builds
 * the instance from the context held by provider and falls back to a placeholder with no context
 * or handler when provider is unset. Building a real instance posts 1814, so the database is
 * opened and a first flush is tried on the worker thread. isMainProcess compares the process name
 * with the package name, and the handler checks it before flushing.
 */
package pacman;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentHashMap;

import app.constants.AppConstants;
import app.report.AppContextHolder;
import app.report.PacManReporter;
import app.report.PacManListener;

public final class Stomach {
    public static final HandlerThread workerThread;
    /**
     * Shared map from message type to action that handlers read on a cache miss; being concurrent,
     * it can be read from the worker thread without locking.
     */
    public static final ConcurrentHashMap actionCache;
    public static Config2 provider;
    public Context context;
    public PacManListener settings;
    public PacManHandler handler;
    /**
     * Declared volatile so a Stomach built inside the lock is fully visible to threads that read
     * it without locking.
     */
    public static volatile Stomach instance = null;
    public static final Stomach placeholder = new Stomach(null, null);

    public interface Config2 {
    }

    static {
        HandlerThread thread = new HandlerThread("Stomach", 10);
        thread.start();
        workerThread = thread;
        actionCache = new ConcurrentHashMap();
    }

    public static Stomach getInstance() {
        if (instance == null) {
            // Without a provider the instance becomes the placeholder, and since instance is then
            // non-null, later calls keep returning it even after provider is set.
            if (provider != null) {
                synchronized (Stomach.class) {
                    // provider must be an AppContextHolder, or this cast throws
                    // ClassCastException.
                    AppContextHolder holder = (AppContextHolder) provider;
                    Context context = holder.context;
                    PacManListener setting = PacManReporter.noopAction;
                    if (instance == null) {
                        synchronized (Stomach.class) {
                            if (instance == null) {
                                instance = new Stomach(context, setting);
                            }
                        }
                    }
                }
            }
            if (instance == null) {
                instance = placeholder;
            }
        }
        return instance;
    }

    public Stomach(Context context, PacManListener setting) {
        // With a null context every instance field stays null, which is how the placeholder is
        // built.
        if (context == null) {
            return;
        }
        this.settings = setting;
        this.context = context;
        this.handler = new PacManHandler(context, workerThread.getLooper(), setting);
        // The first message runs on the worker thread, so the database is opened there rather than
        // on the caller's thread.
        this.handler.obtainMessage(1814).sendToTarget();
    }

    public final boolean isMainProcess() {
        String packageName = this.context.getPackageName();
        String processName = null;
        // A name cached in AppConstants.tag is reused, so /proc is read only until one read
        // succeeds.
        if (!TextUtils.isEmpty(AppConstants.tag)) {
            processName = AppConstants.tag;
        } else {
            // Read the current process name from /proc and cache it
            BufferedReader reader = null;
            try {
                // /proc/<pid>/cmdline holds NUL-separated arguments, and reading stops at the
                // first NUL or at end of file, leaving just the process name. Example:
                // "com.example:push" followed by NUL yields "com.example:push", which differs from
                // the package name, so the result is false.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    int c = reader.read();
                    if (c <= 0) {
                        break;
                    }
                    stringBuilder.append((char) c);
                }
                processName = stringBuilder.toString();
                AppConstants.tag = processName;
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Exception e) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                throw th;
            }
        }
        return TextUtils.equals(packageName, processName);
    }
}
