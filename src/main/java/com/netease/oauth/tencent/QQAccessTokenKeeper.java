/*
 * Saves a QQOauthAccessToken's fields to one SharedPreferences file and rebuilds a token from that
 * file. writeAccessToken stores each field under a KEY_ constant, readAccessToken reads the same
 * keys into a new object, and clear empties the file. The three methods share only the
 * PREFERENCE_NAME file and the key names, so a field's key and stored type must match in both
 * write and read. Every method does nothing, or returns null, when the Context is null.
 */
package com.netease.oauth.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.urs.android.http.Reserved;

public class QQAccessTokenKeeper implements Reserved {

	/**
	 * Preferences file shared by all three methods; it is public, so other code can open the same
	 * file.
	 */
	public static final String PREFERENCE_NAME = "com_netease_oauth_qq";

	/**
	 * Public so callers can read single entries; each key here is used by both writeAccessToken
	 * and readAccessToken.
	 */
	public static final String KEY_RET = "ret";
	public static final String KEY_OPEN_ID = "openid";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_PAY_TOKEN = "pay_token";
	public static final String KEY_EXPIRES_IN = "expires_in";
	public static final String KEY_PF = "pf";
	public static final String KEY_PF_KEY = "pfkey";
	public static final String KEY_MSG = "msg";
	public static final String KEY_LOGIN_COST = "login_cost";
	public static final String KEY_QUERY_AUTHORITY_COST = "query_authority_cost";
	public static final String KEY_AUTHORITY_COST = "authority_cost";

	/**
	 * 保存Token对象到 SharedPreferences。
	 */
	public static void writeAccessToken(Context context, QQOauthAccessToken token) {
		// A null token writes nothing, so values from an earlier write stay in place.
		if(context == null || token == null) {
			return;
		}
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_RET, token.ret);
		editor.putString(KEY_OPEN_ID, token.openId);
		editor.putString(KEY_ACCESS_TOKEN, token.accessToken);
		editor.putString(KEY_PAY_TOKEN, token.payToken);
		// Stored as a long, so readAccessToken must read it with getLong; reading a long entry
		// with getInt throws ClassCastException.
		editor.putLong(KEY_EXPIRES_IN, token.expiresIn);
		editor.putString(KEY_PF, token.pf);
		editor.putString(KEY_PF_KEY, token.pfKey);
		editor.putString(KEY_MSG, token.msg);
		editor.putString(KEY_LOGIN_COST, token.loginCost);
		editor.putString(KEY_QUERY_AUTHORITY_COST, token.queryAuthorityCost);
		editor.putString(KEY_AUTHORITY_COST, token.authorityCost);
		// commit writes synchronously and blocks the calling thread until the file is saved.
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
		 // Removes every key in this file, not only the token keys, because the editor clears the
		 // file as a whole.
		 editor.clear();
		 editor.commit();
	}
	
	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 */
	public static QQOauthAccessToken readAccessToken(Context context) {
		// Null is returned only for a null Context; otherwise a token is always returned, even if
		// nothing was ever written.
		if(context == null) {
			return null;
		}
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Missing keys fall back to defaults, so an empty store yields a token with empty strings
		// and an expiresIn of 0; callers must test for empty fields, not null.
		QQOauthAccessToken token = new QQOauthAccessToken();
		token.ret = pref.getString(KEY_RET, "");
		token.openId = pref.getString(KEY_OPEN_ID, "");
		token.accessToken = pref.getString(KEY_ACCESS_TOKEN, "");
		token.payToken = pref.getString(KEY_PAY_TOKEN, "");
		token.expiresIn = pref.getLong(KEY_EXPIRES_IN, 0);
		token.pf = pref.getString(KEY_PF, "");
		token.pfKey = pref.getString(KEY_PF_KEY, "");
		token.msg = pref.getString(KEY_MSG, "");
		token.loginCost = pref.getString(KEY_LOGIN_COST, "");
		token.queryAuthorityCost = pref.getString(KEY_QUERY_AUTHORITY_COST, "");
		token.authorityCost = pref.getString(KEY_AUTHORITY_COST, "");
		return token;
	}
}
