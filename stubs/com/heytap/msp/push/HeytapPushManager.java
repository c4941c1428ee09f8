// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push.HeytapPushManager), which is not served.
package com.heytap.msp.push;

import android.content.Context;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    /** Without the Heytap SDK the device has no supported push service. */
    public static boolean isSupportPush(Context context) {
        // Always false here, even on OPPO devices where the Heytap SDK would report that push is
        // supported.
        return false;
    }
}
