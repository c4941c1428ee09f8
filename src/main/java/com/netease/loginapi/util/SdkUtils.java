/*
 * Checks that SDK init produced usable credentials: the app id and the key must both be neither
 * null nor empty.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

/** Helpers of the SDK's own state. */
public final class SdkUtils {
    private SdkUtils() {
    }

    /** True when SDK init gave both an app id and a key. */
    public static boolean validateIdAndKey(String appId, String key) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(key);
    }
}
