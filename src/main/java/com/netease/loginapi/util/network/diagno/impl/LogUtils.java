/*
 * Package-private, non-instantiable wrapper that forwards diagnosis log messages to MamLog's
 * console output.
 */
package com.netease.loginapi.util.network.diagno.impl;

import com.netease.loginapi.util.network.MamLog;

/** The diagnosis worker's log. */
final class LogUtils {
    private LogUtils() {
    }

    static void logConsole(String msg) {
        MamLog.logConsole(msg);
    }
}
