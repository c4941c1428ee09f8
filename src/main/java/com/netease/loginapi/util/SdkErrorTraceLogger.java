/*
 * Keeps one logger per product in a shared map. initAndStart creates or reuses the logger and
 * starts it. applyConfig lets the remote configuration switch it on or off. The static log writes
 * an error at error level, tagged URSdk, with code, message and stack.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.vo.SdkConfig;

import java.util.concurrent.ConcurrentHashMap;

/** Per product, traces the SDK's errors (code, message, stack) to the log while started. */
public class SdkErrorTraceLogger extends SdkBaseLogger {
    private static final ConcurrentHashMap<String, SdkErrorTraceLogger> LOGGERS = new ConcurrentHashMap<String, SdkErrorTraceLogger>();

    public static SdkErrorTraceLogger INSTANCE(String product) {
        return product == null ? null : LOGGERS.get(product);
    }

    public static void initAndStart(Context context, String product) {
        // A null product throws NullPointerException, since ConcurrentHashMap rejects null keys.
        SdkErrorTraceLogger logger = LOGGERS.get(product);
        if (logger == null) {
            logger = new SdkErrorTraceLogger();
            LOGGERS.put(product, logger);
        }
        logger.start();
    }

    /** An error of the product's SDK; traced unless the product's logger was stopped. */
    public static void log(NEConfig config, String stack, int code, String msg) {
        SdkErrorTraceLogger logger = INSTANCE(config == null ? null : config.getProduct());
        // With no logger for the product (never initialized, or a null config) the error is still
        // logged; only a stopped logger silences it.
        if (logger == null || logger.isStarted()) {
            Log.e("URSdk", "[" + code + "] " + msg + "\n" + stack);
        }
    }

    public static String getStackTrace(Throwable t) {
        return Trace.simpleStackTrace(t);
    }

    /** The remote configuration turns error tracing on or off. */
    public void applyConfig(SdkConfig config) {
        if (config.isErrorTrace()) {
            start();
        } else {
            stop();
        }
    }
}
