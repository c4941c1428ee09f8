/*
 * Gathers ANR traces through a native library and hands the main thread's stack to a
 * CareInfoChecker. initialize stores the checker, loads the library once per process and starts
 * the native collector with a tombstones folder under the app files dir. traceCallback takes a
 * trace file path and optional content, parses the file when the content is empty, deletes it and
 * passes the result on. The shared instance holds the callback and parser that traceCallback uses,
 * and unregister clears the callback.
 */
package com.netease.epay.brick.rcollect.anr;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import selfcheck.CareInfoChecker;

import dialog.DefaultFailHandler;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Pattern;

/**
 * collect and parse anr info.
 */
public class AnrHandler {
    /**
     * True only after nativeAnrInit returned 0; it decides whether initialize starts the collector
     * or only re-registers the handler.
     */
    public boolean initialized;
    /** Whether the collector's native library ("rcollect") is loaded. */
    public static boolean nativeLoaded;
    public CareInfoChecker callback;
    public static final AnrHandler instance = new AnrHandler();
    /**
     * Line prefix that starts the main thread's block in a trace dump.
     */
    public final String mainThreadMarker = "\"main\" prio";

    public AnrHandler() {
        Pattern.compile("^-----\\spid\\s(\\d+)\\sat\\s(.*)\\s-----$");
        Pattern.compile("^Cmd\\sline:\\s+(.*)$");
        initialized = false;
    }

    public final void initialize(final Context ctx, CareInfoChecker callback) {
        this.callback = callback;
        int sdkVersion = Build.VERSION.SDK_INT;
        // re-register the signal handler when already initialized, otherwise init the native collector
        if ((!initialized || nativeRegisterAnrSignalHandler() != 0) && !initialized) {
            // init native anr collector library
            int loadResult;
            // nativeLoaded is shared, so the library is loaded at most once per process.
            if (!nativeLoaded) {
                try {
                    System.loadLibrary("rcollect");
                    nativeLoaded = true;
                    loadResult = 0;
                } catch (Throwable e) {
                    nativeLoaded = false;
                    DefaultFailHandler.logError(null, "System.loadLibrary failed", e);
                    // A failed load leaves initialized false, so a later initialize call tries
                    // again.
                    loadResult = -2;
                }
            } else {
                loadResult = 0;
            }
            if (loadResult == 0) {
                int res = nativeAnrInit(sdkVersion, ctx.getFilesDir() + "/tombstones");
                // Any nonzero result keeps initialized false, so the next call retries the whole
                // setup.
                initialized = res == 0;
            }
        }
    }

    public final void notifyCrashed() {
        nativeNotifyJavaCrashed();
    }

    public final void unregister() {
        nativeUnregisterAnrSignalHandler();
        callback = null;
    }

    private static void traceCallback(String path, String content) {
        // An empty path or a missing file ends the call before the callback runs.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = instance.parseAnrInfo(path);
        }
        if (!TextUtils.isEmpty(path)) {
            // The file is deleted even when parsing yields nothing, so it cannot be read a second
            // time.
            new File(path).delete();
        }
        if (!TextUtils.isEmpty(content) && instance.callback != null) {
            instance.callback.check(path, content);
        }
    }


    /**
     * Returns the lines from the first one containing the marker up to the next blank line; an
     * empty string if the marker never appears, or null if reading throws.
     */
    private String parseAnrInfo(String path) {
        String res = null;
        BufferedReader reader = null;
        try {
            StringBuilder mainTrace = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));
            String line;
            boolean mainThread = false;
            while ((line = reader.readLine()) != null) {
                // parse main thread strace
                if (line.contains(mainThreadMarker)) {
                    mainThread = true;
                }
                if (mainThread) {
                    if (!TextUtils.isEmpty(line.trim())) {
                        mainTrace.append(line).append('\n');
                    } else {
                        break;
                    }
                }
            }
            res = mainTrace.toString();
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return res;
    }

    private static native void nativeNotifyJavaCrashed();

    private static native int nativeAnrInit(int sdkVersion, String tombstonesDir);

    private static native int nativeRegisterAnrSignalHandler();

    private static native void nativeUnregisterAnrSignalHandler();
}
