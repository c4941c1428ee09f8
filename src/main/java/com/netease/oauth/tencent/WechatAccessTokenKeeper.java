/*
 * Saves a WechatAccessToken to its own SharedPreferences file and restores it, in the same write,
 * read and clear pattern as QQAccessTokenKeeper but with private keys. expiresIn is written with
 * putInt and read with getInt, so its stored type must stay int on both sides. Every method does
 * nothing, or returns null, when the Context is null.
 */
package com.netease.oauth.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.urs.android.http.Reserved;

public class WechatAccessTokenKeeper implements Reserved {

	private static final String PREFERENCE_NAME = "com_netease_oauth_wechat";

	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_OPEN_ID = "openid";
	private static final String KEY_SCOPE = "scope";
	private static final String KEY_UNION_ID = "unionid";

	/**
	 * 保存Token对象到 SharedPreferences。
	 */
	public static void writeAccessToken(Context context, WechatAccessToken token) {
		if(context == null || token == null) {
			return;
		}
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_ACCESS_TOKEN, token.accessToken);
		// Stored as an int; a read of this key with getLong or any other type throws
		// ClassCastException.
		editor.putInt(KEY_EXPIRES_IN, token.expiresIn);
		editor.putString(KEY_REFRESH_TOKEN, token.refreshToken);
		editor.putString(KEY_OPEN_ID, token.openId);
		editor.putString(KEY_SCOPE, token.scope);
		editor.putString(KEY_UNION_ID, token.unionId);
		editor.commit();
	}
	
	/**
	 * 清空 SharedPreferences 中保存的 Token 信息。
	 */
	public static void clear(Context context) {
		if(context == null) {
			return;
		}
		
		 SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_APPEND);
		 SharedPreferences.Editor editor = pref.edit();
		 // Empties the whole file, so the next readAccessToken returns a token made only of
		 // defaults.
		 editor.clear();
		 editor.commit();
	}
	
	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 */
	public static WechatAccessToken readAccessToken(Context context) {
		if(context == null) {
			return null;
		}
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_APPEND);
		WechatAccessToken token = new WechatAccessToken();
		token.accessToken = pref.getString(KEY_ACCESS_TOKEN, "");
		// -1 comes back when no expiry was saved; the string fields default to empty, and a token
		// is returned even for an empty store.
		token.expiresIn = pref.getInt(KEY_EXPIRES_IN, -1);
		token.refreshToken = pref.getString(KEY_REFRESH_TOKEN, "");
		token.openId = pref.getString(KEY_OPEN_ID, "");
		token.scope = pref.getString(KEY_SCOPE, "");
		token.unionId = pref.getString(KEY_UNION_ID, "");

		return token;
	}
}
