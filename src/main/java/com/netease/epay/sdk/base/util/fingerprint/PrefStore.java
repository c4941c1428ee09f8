/*
 * Opens the private "epay" preferences and builds entry keys by passing DeviceInfo.currency, an
 * underscore and the suffix through CryptoUtil.convert.
 */
package com.netease.epay.sdk.base.util.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.epay.sdk.base.util.CryptoUtil;

import devicedata.DeviceInfo;

public final class PrefStore {

    public final SharedPreferences prefs;

    public PrefStore(Context context) {
        this.prefs = context.getSharedPreferences("epay",
                Context.MODE_PRIVATE);
    }

    public static String prefKey(String key) {
        return CryptoUtil.convert(DeviceInfo.currency + "_" + key);
    }

}
