/*
 * Runs WeChat sign-in as a two-step handshake. authorize checks the product's configuration and
 * that WeChat is installed, records one pending request and sends the auth request. onWXResp,
 * called from WXAuthHandleActivity, takes that pending request and either asks for the login or
 * reports a failure. The per-product configurations and the single pending slot are static and
 * guarded by the class lock. setup must run for a product before authorize, or authorize fails at
 * once.
 */
package com.netease.oauth;

import android.app.Activity;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.WXAuthConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Third-party sign-in of the login SDK. WeChat: authorize sends the WeChat auth request (WeChat open
 * SDK); WeChat answers through the app's wxapi.WXEntryActivity (a WXAuthHandleActivity), whose code
 * is exchanged with the sign-in server for the login (AUTH_WX), kept in the product's configuration.
 * The result reaches the callback given to authorize.
 */
public final class URSOauth {
    private static final Map<String, WXAuthConfig> WX_CONFIGS = new HashMap<>();
    /** The authorization waiting for WeChat's answer. */
    private static Pending sPending;

    private final String product;

    private URSOauth(String product) {
        this.product = product;
    }

    /**
     * A later call for the same product replaces its configuration.
     */
    public static synchronized void setup(String product, WXAuthConfig config) {
        WX_CONFIGS.put(product, config);
    }

    public static URSOauth obtain(String product) {
        return new URSOauth(product);
    }

    /** The WeChat app id set up last (WXAuthHandleActivity reads WeChat's answers with it). */
    static synchronized String wxAppId() {
        if (sPending != null) {
            return sPending.appId;
        }
        for (WXAuthConfig c : WX_CONFIGS.values()) {
            return c.getAppId();
        }
        return null;
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        URSAPIBuilder builder = URSdk.attach(product, callback);
        WXAuthConfig config;
        synchronized (URSOauth.class) {
            config = WX_CONFIGS.get(product);
        }
        // Fails with -1 for any channel but WEIXIN or for an unconfigured product. The -2 and -3
        // below mark a missing WeChat app and a request that couldn't be sent.
        if (channel != AuthConfig.AuthChannel.WEIXIN || config == null) {
            builder.fail(URSAPI.AUTH_WX, -1, "未设置微信登录");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, config.getAppId(), false);
        api.registerApp(config.getAppId());
        if (!api.isWXAppInstalled()) {
            builder.fail(URSAPI.AUTH_WX, -2, "请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A random state per request lets onWXResp reject an answer that doesn't belong to it.
        req.state = UUID.randomUUID().toString();
        synchronized (URSOauth.class) {
            // Recorded before sendReq so the pending request exists when WeChat's answer arrives.
            // There is only one slot, so a second authorize replaces the first, whose callback
            // then gets no answer.
            sPending = new Pending(product, config.getAppId(), req.state, callback);
        }
        if (!api.sendReq(req)) {
            synchronized (URSOauth.class) {
                sPending = null;
            }
            builder.fail(URSAPI.AUTH_WX, -3, "无法打开微信");
        }
    }

    /** WeChat's answer to the pending authorization: a granted code is exchanged for the login. */
    static void onWXResp(BaseResp resp) {
        Pending p;
        // Taking and clearing the slot together means each pending request is answered once; a
        // later or duplicate answer finds null and is ignored.
        synchronized (URSOauth.class) {
            p = sPending;
            sPending = null;
        }
        if (p == null) {
            return;
        }
        URSAPIBuilder builder = URSdk.attach(p.product, p.callback);
        if (!(resp instanceof SendAuth.Resp)) {
            builder.fail(URSAPI.AUTH_WX, -1, "微信授权失败");
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        // An OK answer whose state doesn't match falls to the last branch and fails with errCode
        // ERR_OK.
        if (auth.errCode == BaseResp.ErrCode.ERR_OK && auth.code != null && p.state.equals(auth.state)) {
            builder.requestWXLogin(auth.code, p.appId);
        } else if (auth.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            builder.fail(URSAPI.AUTH_WX, auth.errCode, "已取消微信授权");
        } else {
            builder.fail(URSAPI.AUTH_WX, auth.errCode, "微信授权失败");
        }
    }

    private static final class Pending {
        final String product;
        final String appId;
        final String state;
        final URSAPICallback callback;

        Pending(String product, String appId, String state, URSAPICallback callback) {
            this.product = product;
            this.appId = appId;
            this.state = state;
            this.callback = callback;
        }
    }
}
