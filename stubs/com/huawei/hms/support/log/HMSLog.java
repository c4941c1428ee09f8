// Stands in for the HMS log of the Huawei mobile services SDK (not served): writes to the Android log.
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
