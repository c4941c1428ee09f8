/*
 * Thin static forwards to android.util.Log, with one tag format built per class by makeLogTag.
 */
package com.netease.pushservice.utils;

import android.util.Log;

/**
 * Log lines of the legacy push service, under one tag per class.
 */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * For a class named MessageService the tag is "pushservice_MessageService"; nested classes use
     * only their simple name.
     */
    public static String makeLogTag(Class<?> cls) {
        return "pushservice_" + cls.getSimpleName();
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable e) {
        Log.d(tag, message, e);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
