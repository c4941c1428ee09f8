package com.netease.epay.sdk.base.util;

/** Base64 (standard alphabet, padded) of the first len bytes. */
public final class ByteCodec {
    public static final char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        return encode(data, data.length);
    }

    public static String encode(byte[] data, int len) {
        StringBuilder sb = new StringBuilder((len + 2) / 3 * 4);
        for (int i = 0; i < len; i += 3) {
            int b = (data[i] & 0xff) << 16 | (i + 1 < len ? (data[i + 1] & 0xff) << 8 : 0) | (i + 2 < len ? data[i + 2] & 0xff : 0);
            sb.append(chars[b >> 18 & 63]).append(chars[b >> 12 & 63]);
            sb.append(i + 1 < len ? chars[b >> 6 & 63] : '=');
            sb.append(i + 2 < len ? chars[b & 63] : '=');
        }
        return sb.toString();
    }
}
