// Stand-in for the URS login SDK façade (com.netease.loginapi.URSdk), which is not in the tree and cannot be had.
// The login server is out of reach: every login request is refused through the callback, and no account is stored.
package com.netease.loginapi;

import android.content.Context;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;

public final class URSdk {
    private static NEConfig config;

    private URSdk() {
    }

    public static URSAPIBuilder attach(String product, URSAPICallback callback) {
        return new URSAPIBuilder(product, callback);
    }

    public static synchronized NEConfig getConfig(Context context) {
        if (config == null) {
            config = new NEConfig.NEConfigBuilder().build();
        }
        return config;
    }

    static synchronized void setConfig(NEConfig newConfig) {
        config = newConfig;
    }
}
