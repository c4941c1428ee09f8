/*
 * Routes SDK errors to the local debug log and, for the reporting calls, to the tracking pipeline.
 * Reporting builds a TrackEvent with event id EPAY_EXCEPTION, typed EXCEPTION or BUSINESS and
 * carrying the current controller chain; the logging-only aliases just call logError.
 */
package com.netease.epay.sdk.base.util;

import android.text.TextUtils;
import android.util.Log;

import app.controller.ControllerRegistry;
import app.report.PacManReporter;
import track.TrackEvent;

public final class EpayLog {

    public static void reportError(String msg, Throwable e) {
        // A tracking event is sent only with a throwable and carries its simple class name and
        // stack trace; local logging happens either way.
        if (e != null) {
            String stackTrace = Log.getStackTraceString(e);
            TrackEvent.Builder builder = new TrackEvent.Builder();
            builder.add("EXCEPTION", "exception_type");
            builder.add(ControllerRegistry.getControllerChain(), "controller_chain");
            builder.add(e.getClass().getSimpleName(), "exception_name");
            builder.add(msg, "name");
            builder.add(stackTrace, "stack_trace");
            builder.eventId = "EPAY_EXCEPTION";
            PacManReporter.report(new TrackEvent(builder));
        }
        logError(msg, e);
    }

    public static void logError(String msg, Throwable throwable) {
        // An empty message is skipped; a throwable is logged separately under the fixed tag
        // EPAY_EXCEPTION.
        if (!TextUtils.isEmpty(msg))
            DebugLog.logError(msg);
        if (throwable != null)
            DebugLog.logException("EPAY_EXCEPTION", throwable);
    }

    public static void reportBusinessError(String msg) {
        // With no throwable, the event carries only the type, the controller chain and the
        // message.
        logError(msg, null);
        TrackEvent.Builder builder = new TrackEvent.Builder();
        builder.add("BUSINESS", "exception_type");
        builder.add(ControllerRegistry.getControllerChain(), "controller_chain");
        builder.add(msg, "name");
        builder.eventId = "EPAY_EXCEPTION";
        PacManReporter.report(new TrackEvent(builder));
    }

    public static void logEvent(String event) {
        DebugLog.logInfo(event);
    }

    public static void logException(String msg, Throwable e) {
        logError(msg, e);
    }

    public static void error(String msg, Throwable e) {
        logError(msg, e);
    }

    public static void warn(String msg, Throwable e) {
        logError(msg, e);
    }

    public static void reportException(String msg, Throwable e) {
        reportError(msg, e);
    }

    public static void record(String event) {
        logEvent(event);
    }

    public static void recordWithData(String event, Object data) {
        // For event "pay" with data 3 the logged text is "pay 3"; null data logs the event alone.
        logEvent(data == null ? event : event + " " + data);
    }

    public static void recordException(String msg, Throwable e) {
        logError(msg, e);
    }

    public static void report(String msg, Throwable e) {
        reportError(msg, e);
    }
}
