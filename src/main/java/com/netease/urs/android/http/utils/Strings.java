/*
 * Text helpers: isEmpty treats only null and length 0 as empty, so " " is not empty; implode(",",
 * {"a","b"}) gives "a,b", and an empty array gives "".
 */
package com.netease.urs.android.http.utils;

public final class Strings {
    private Strings() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String implode(String separator, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
