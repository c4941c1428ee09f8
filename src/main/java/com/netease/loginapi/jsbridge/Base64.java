/*
 * Decodes Base64 with Android's DEFAULT flags; malformed input makes android.util.Base64 throw
 * IllegalArgumentException.
 */
package com.netease.loginapi.jsbridge;

/** Base64 text to bytes. */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
