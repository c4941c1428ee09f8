/*
 * Stores only the token string of a Weibo access token in private preferences, and a null context
 * or token writes nothing. commit writes synchronously, so the call blocks on disk.
 */
package com.netease.oauth.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps Weibo's access token of the older third-party sign-in in SharedPreferences. */
public class AccessTokenKeeper {
    private static final String PREFERENCE_NAME = "com_netease_oauth_sina";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.commit();
    }
}
