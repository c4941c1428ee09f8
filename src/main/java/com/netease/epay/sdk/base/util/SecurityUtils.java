/*
 * Reports whether the security channel can be used, and the answer is always false, whatever
 * context is passed.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;

/**
 * The security channel (an encrypted transport module of the SDK) is not in the tree, so no app
 * supports it and HttpClient keeps to plain HTTPS.
 */
public final class SecurityUtils {
    public static boolean supportsSecurityChannel(Context context) {
        return false;
    }
}
