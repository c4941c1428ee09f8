/*
 * Parses WeChat's access-token reply into a WechatAccessToken for the older sign-in flow.
 */
package com.netease.oauth;

import com.netease.loginapi.http.ResponseReader;
import com.netease.oauth.tencent.WechatAccessToken;

import org.json.JSONObject;

/** WeChat's side of the older third-party sign-in (NEOauth). */
public final class WXAuthorizer {
    private WXAuthorizer() {
    }

    /** Reads WeChat's access-token reply; an errcode reply is an error. */
    public static class WXResponseReader implements ResponseReader {
        @Override
        public Object read(String body) throws Exception {
            JSONObject json = new JSONObject(body);
            // A nonzero errcode throws with "code message", e.g. errcode 5 and errmsg bad give "5
            // bad". An absent or zero errcode is treated as success.
            if (json.has("errcode") && json.optInt("errcode") != 0) {
                throw new IllegalStateException(json.optInt("errcode") + " " + json.optString("errmsg"));
            }
            WechatAccessToken token = new WechatAccessToken();
            token.accessToken = json.optString("access_token");
            // Missing string fields become empty strings, and a missing expires_in becomes -1.
            token.expiresIn = json.optInt("expires_in", -1);
            token.refreshToken = json.optString("refresh_token");
            token.openId = json.optString("openid");
            token.scope = json.optString("scope");
            token.unionId = json.optString("unionid");
            return token;
        }
    }
}
