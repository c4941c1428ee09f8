// Stand-in for the payment SDK's shared-device-id module (com.netease.epay.brick.shareid, not in
// the tree, native): the fingerprint is the install's id and the time.
package com.netease.epay.brick.shareid;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class DevIdWrap {
    public static JSONObject getFpV2(Context context, Object extra) {
        JSONObject fp = new JSONObject();
        try {
            fp.put("id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            fp.put("ct", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fp;
    }
}
