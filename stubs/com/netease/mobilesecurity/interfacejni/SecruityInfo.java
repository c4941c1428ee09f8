// Stand-in for the mobile-security SDK (com.netease.mobilesecurity, a native vendor library that is
// not served): a per-install device id and no anti-spam info.
package com.netease.mobilesecurity.interfacejni;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SecruityInfo {
    private final SharedPreferences prefs;

    public SecruityInfo(Context context) {
        prefs = context.getSharedPreferences("mobsec_standin", Context.MODE_PRIVATE);
    }

    public String getUUID(int id) {
        String uuid = prefs.getString("uuid" + id, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid" + id, uuid).apply();
        }
        return uuid;
    }

    public String getSecInfo(String extra, int id) {
        return "{}";
    }

    public String getSecInfo(int id) {
        return "{}";
    }
}
