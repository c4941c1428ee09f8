/*
 * Starts a third-party sign-in for a target code on an activity, optionally passing an extra code
 * string.
 */
package com.netease.oauth;

import android.app.Activity;

/** The older API's third-party sign-in (NEOauth): target 0 Alipay, 1 QQ, 3 Weibo, 13 WeChat. */
public interface IOauth {
    void requestOauthLogin(int target, Activity activity);

    void requestOauthLogin(int target, Activity activity, String code);
}
