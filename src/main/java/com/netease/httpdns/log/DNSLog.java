/*
 * Log helpers for the SDK. Info messages are written only while S.LOG is enabled, and errors are
 * always written.
 */
package com.netease.httpdns.log;

import com.netease.httpdns.util.S;

import app.log.AppLogger;

public class DNSLog {
    public static void i(String msg) {
        if (S.LOG.enabled) {
            AppLogger.logInfo(msg);
        }
    }

    public static void e(String msg) {
        AppLogger.logError(msg);
    }
}
