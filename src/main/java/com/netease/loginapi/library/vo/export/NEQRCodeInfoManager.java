/*
 * Process-wide, thread-safe map from a QR uuid to its latest message; a later save replaces the
 * earlier one.
 */
package com.netease.loginapi.library.vo.export;

import java.util.concurrent.ConcurrentHashMap;

/** The last message of each QR code's login check, by its uuid. */
public final class NEQRCodeInfoManager {
    private static final ConcurrentHashMap<String, String> INFO = new ConcurrentHashMap<String, String>();

    private NEQRCodeInfoManager() {
    }

    public static void saveQRCodeInfo(String uuid, String message) {
        // Null messages are stored as empty text because ConcurrentHashMap rejects null values; a
        // null uuid throws NullPointerException.
        INFO.put(uuid, message == null ? "" : message);
    }

    public static String getQRCodeInfo(String uuid) {
        return INFO.get(uuid);
    }
}
