/*
 * Holds values taken from a scheme launch and turns the login-related ones into UserCredentials.
 * toUserInfo picks exactly one credential kind by priority: token first, then cookie, then outer
 * account id.
 */
package com.netease.epay.sdk.scheme;

import android.text.TextUtils;

import com.netease.epay.sdk.core.UserCredentials;

public class SchemeInfo {

    public String loginId;
    public String loginKey;
    public String loginToken;
    public String orderId;
    public String orderPlatformId;
    public String cookie;
    public String cookieType;
    public String crosId;
    public String outerAccountId;
    public String platformSign;
    public String appParam;

    public UserCredentials toUserInfo() {
        UserCredentials.CredentialsBase credentialsBase = null;
        // All three token fields must be non-empty. With loginId and loginKey set but loginToken
        // empty, this branch is skipped and the cookie is tried next.
        if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(loginToken)) {
            UserCredentials.TokenCredentials tokenCredentials = new UserCredentials.TokenCredentials();
            tokenCredentials.loginId = loginId;
            tokenCredentials.loginKey = loginKey;
            tokenCredentials.loginToken = loginToken;
            credentialsBase = tokenCredentials;
        } else if (!TextUtils.isEmpty(cookie)) {
            UserCredentials.CookieCredentials cookieCredentials = new UserCredentials.CookieCredentials();
            cookieCredentials.cookie = cookie;
            // cookieType is copied even when empty; only cookie decides whether this branch is
            // taken.
            cookieCredentials.cookieType = cookieType;
            credentialsBase = cookieCredentials;
        } else if (!TextUtils.isEmpty(outerAccountId)) {
            UserCredentials.AccountCredentials accountCredentials = new UserCredentials.AccountCredentials();
            accountCredentials.accountId = outerAccountId;
            credentialsBase = accountCredentials;
        }
        if(credentialsBase != null){
            return new UserCredentials(credentialsBase);
        }
        // Returned when none of the three credential sources is present, so callers must handle
        // null.
        return null;
    }
}
