// Stand-in for the vivo push SDK client (com.vivo.push.PushClient), which is not served.
package com.vivo.push;

import android.content.Context;

public final class PushClient {
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /** Without the vivo SDK the device has no supported push service. */
    public boolean isSupport() {
        return false;
    }
}
