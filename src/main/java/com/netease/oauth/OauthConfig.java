/*
 * Process-wide mutable credentials for the older sign-in: the public static fields start null and
 * callers write them before use. The readiness checks look only at the app id and treat null or
 * empty as not ready. Secrets and scopes aren't checked, and Alipay has no check.
 */
package com.netease.oauth;

import android.text.TextUtils;

/** The third parties' app ids, secrets and scopes given to NEOauth.createInstance. */
public final class OauthConfig {
    public static String ALIPAY_APP_ID;
    public static String ALIPAY_APP_SECRET;
    public static String ALIPAY_PID;
    public static String ALIPAY_TARGET_ID;
    public static String ALIPAY_SCOPE;
    public static String QQ_APP_ID;
    public static String QQ_APP_SECRET;
    public static String QQ_SCOPE;
    public static String SINA_APP_ID;
    public static String SINA_APP_SECRET;
    public static String SINA_SCOPE;
    public static String SINA_REDIRECT_URL;
    public static String WECHAT_APP_ID;
    public static String WECHAT_APP_SECRET;
    public static String WECHAT_SCOPE;

    private OauthConfig() {
    }

    public static boolean isQQReady() {
        return !TextUtils.isEmpty(QQ_APP_ID);
    }

    public static boolean isSinaReady() {
        return !TextUtils.isEmpty(SINA_APP_ID);
    }

    public static boolean isWeChatReady() {
        return !TextUtils.isEmpty(WECHAT_APP_ID);
    }
}
