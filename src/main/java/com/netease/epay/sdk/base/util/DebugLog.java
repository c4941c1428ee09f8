/*
 * Static logging front end for the SDK under one fixed tag. Every level method ends in
 * postToHandler, which forwards only once a Handler has been put in the static field. logError and
 * logException also write straight to Logcat, and formatMessage prefixes the caller's file and
 * line.
 */
package com.netease.epay.sdk.base.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

public final class DebugLog {

    public static void logVerbose(String msg) {
        postToHandler(Log.VERBOSE, "epaySdk_android7.9.6", msg);
    }

    public static void logDebug(String msg) {
        postToHandler(Log.DEBUG, "epaySdk_android7.9.6", msg);
    }

    public static void logInfo(String msg) {
        postToHandler(Log.INFO, "epaySdk_android7.9.6", msg);
    }

    /**
     * The short names from here on only delegate to the level methods above.
     */
    public static void log(String msg) {
        logDebug(msg);
    }

    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void warn(String msg) {
        postToHandler(Log.WARN, "epaySdk_android7.9.6", msg);
    }

    public static void trace(String msg) {
        logVerbose(msg);
    }

    public static void print(int priority, String tag, String msg) {
        postToHandler(priority, tag, msg);
    }

    public static String format(String msg) {
        return formatMessage(msg);
    }

    public static void logError(String msg) {
        Log.e("epaySdk_android7.9.6", formatMessage(msg));
        postToHandler(Log.ERROR, "epaySdk_android7.9.6", formatMessage(msg));
    }

    public static void logException(String tag, Throwable t) {
        // Logcat gets the caller location and the throwable, while the handler gets the tag
        // followed by the stack trace text.
        Log.e("epaySdk_android7.9.6", formatMessage(tag), t);
        final String msg = tag + "\n" + Log.getStackTraceString(t);
        postToHandler(Log.ERROR, "epaySdk_android7.9.6", msg);
    }

    public static String formatMessage(String msg) {
        StackTraceElement targetTraceElement = null;
        boolean logMethod = false;
        // The trace begins with frames from the thread machinery, then DebugLog's own frames; the
        // first frame after a DebugLog frame that is not DebugLog is the caller.
        for (StackTraceElement traceElm : Thread.currentThread().getStackTrace()) {
            boolean thisMethod = traceElm.getClassName().equals(DebugLog.class.getName());
            if (logMethod && !thisMethod) {
                targetTraceElement = traceElm;
                break;
            }
            logMethod = thisMethod;
        }
        if (targetTraceElement == null)
            return msg;
        return "(" + targetTraceElement.getFileName() + ":" + targetTraceElement.getLineNumber() + "):"
                + msg;
    }

    /**
     * Null until assigned; ClearLogHandlerTask resets it to null.
     */
    public static Handler handler;


    public static void postToHandler(final int priority, final String tag, final String msg) {
        // An empty message or a missing handler ends the call, and exceptions from post are
        // reported rather than thrown.
        if (handler == null  || TextUtils.isEmpty(msg)) {
            return;
        }

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        } catch (Exception e) {
            EpayLog.reportError("EP01C4",e);
        }
    }

}
