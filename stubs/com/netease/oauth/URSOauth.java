// Stand-in for the URS OAuth façade (com.netease.oauth.URSOauth), which is not in the tree and cannot be had.
// The token exchange needs the login server: every authorize request is refused through the callback.
package com.netease.oauth;

import android.app.Activity;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.WXAuthConfig;
import java.util.HashMap;
import java.util.Map;

public final class URSOauth {
    private static final Map<String, WXAuthConfig> WX_CONFIGS = new HashMap<>();

    private final String product;

    private URSOauth(String product) {
        this.product = product;
    }

    public static synchronized void setup(String product, WXAuthConfig config) {
        WX_CONFIGS.put(product, config);
    }

    public static URSOauth obtain(String product) {
        return new URSOauth(product);
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        URSAPIBuilder.refuse(callback, URSAPI.AUTH_WX);
    }
}
