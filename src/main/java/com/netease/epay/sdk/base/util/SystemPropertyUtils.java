/*
 * Reads system properties by calling android.os.SystemProperties.get through reflection, because
 * that class is not part of the public SDK.
 */
package com.netease.epay.sdk.base.util;

import java.lang.reflect.Method;

/** Reads an Android system property ("" when unset or unreadable). */
public final class SystemPropertyUtils {
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
