/*
 * Public fields of a QQ login answer, filled by parseResponse from a JSON object using
 * QQAccessTokenKeeper's key names. Validity means only a non-empty access token.
 */
package com.netease.oauth.tencent;

import android.text.TextUtils;

import org.json.JSONObject;

/** QQ's login answer for the older third-party sign-in (kept by QQAccessTokenKeeper). */
public class QQOauthAccessToken {
    public String ret;
    public String openId;
    public String accessToken;
    public String payToken;
    public long expiresIn;
    public String pf;
    public String pfKey;
    public String msg;
    public String loginCost;
    public String queryAuthorityCost;
    public String authorityCost;

    /** QQ answers a login with a JSON object (keys as QQAccessTokenKeeper's). */
    public static QQOauthAccessToken parseResponse(Object response) {
        // Always returns an object. A response that isn't a JSONObject leaves every string field
        // null and expiresIn 0, which isAccessTokenValid reports as invalid.
        QQOauthAccessToken token = new QQOauthAccessToken();
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            token.ret = json.optString(QQAccessTokenKeeper.KEY_RET);
            // optString turns a missing key into an empty string, and optLong turns one into 0, so
            // a partial answer still parses.
            token.openId = json.optString(QQAccessTokenKeeper.KEY_OPEN_ID);
            token.accessToken = json.optString(QQAccessTokenKeeper.KEY_ACCESS_TOKEN);
            token.payToken = json.optString(QQAccessTokenKeeper.KEY_PAY_TOKEN);
            token.expiresIn = json.optLong(QQAccessTokenKeeper.KEY_EXPIRES_IN);
            token.pf = json.optString(QQAccessTokenKeeper.KEY_PF);
            token.pfKey = json.optString(QQAccessTokenKeeper.KEY_PF_KEY);
            token.msg = json.optString(QQAccessTokenKeeper.KEY_MSG);
            token.loginCost = json.optString(QQAccessTokenKeeper.KEY_LOGIN_COST);
            token.queryAuthorityCost = json.optString(QQAccessTokenKeeper.KEY_QUERY_AUTHORITY_COST);
            token.authorityCost = json.optString(QQAccessTokenKeeper.KEY_AUTHORITY_COST);
        }
        return token;
    }

    /**
     * Both null and empty count as invalid, and expiry isn't considered.
     */
    public boolean isAccessTokenValid() {
        return !TextUtils.isEmpty(accessToken);
    }
}
