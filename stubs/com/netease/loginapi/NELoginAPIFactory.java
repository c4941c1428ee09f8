// Stand-in for the URS login SDK factory (com.netease.loginapi.NELoginAPIFactory), which is not in the tree.
// createAPI only keeps the configuration; there is no native core or HTTP-DNS to start.
package com.netease.loginapi;

import android.content.Context;

public final class NELoginAPIFactory {
    private NELoginAPIFactory() {
    }

    public static void setHttpDnsEnable(String product, boolean enable) {
    }

    public static void createAPI(Context context, boolean isMainProcess, NEConfig config) {
        URSdk.setConfig(config);
    }
}
