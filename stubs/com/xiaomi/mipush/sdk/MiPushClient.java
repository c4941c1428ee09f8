// Stand-in for the Xiaomi push SDK client (com.xiaomi.mipush.sdk.MiPushClient), which is not served.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** Without the Xiaomi SDK there is no MIUI push service to use. */
    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }
}
