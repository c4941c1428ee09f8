/*
 * Reads and writes string and int settings in the private preferences file "epaysdk_config". Each
 * method skips its work when the context is null: writers then store nothing, and readers return
 * their default. Writes use apply(), so they update the in-memory values at once and reach disk in
 * the background.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsUtil {


    /**
     * 保存String配置信息到sp
     */
    public static void putStringConfig(Context context, String name, String value) {
        if (context != null) {
            SharedPreferences spConfig = context.getSharedPreferences("epaysdk_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spConfig.edit();
            editor.putString(name, value);
            editor.apply();
        }
    }

    /**
     * 获取sp中保存的String
     */
    public static String getStringConfig(Context context, String name) {
        String value = "";
        if (context != null) {
            SharedPreferences spConfig = context.getSharedPreferences("epaysdk_config", Context.MODE_PRIVATE);
            // An empty string is returned both for a missing key and for a null context, so
            // callers cannot tell the two apart.
            value = spConfig.getString(name, "");
        }
        return value;
    }

    /**
     * 保存int配置信息到sp
     */
    public static void putIntConfig(int value, String name, Context context) {
        if (context != null) {
            SharedPreferences spConfig = context.getSharedPreferences("epaysdk_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spConfig.edit();
            editor.putInt(name, value);
            editor.apply();
        }
    }

    /**
     * 获取sp中保存的int
     */
    public static int getIntConfig(int defaultValue, String name, Context context) {
        int value = defaultValue;
        if (context != null) {
            SharedPreferences spConfig = context.getSharedPreferences("epaysdk_config", Context.MODE_PRIVATE);
            // getInt throws ClassCastException if the key holds a non-int value, for example one
            // written by putStringConfig under the same name.
            value = spConfig.getInt(name, defaultValue);
        }
        return value;
    }


}
