/*
 * Plain public fields for WeChat's token reply; WXResponseReader leaves expiresIn at -1 when the
 * reply lacks it.
 */
package com.netease.oauth.tencent;

/** WeChat's access token for the older third-party sign-in (kept by WechatAccessTokenKeeper). */
public class WechatAccessToken {
    public String accessToken;
    public int expiresIn;
    public String refreshToken;
    public String openId;
    public String scope;
    public String unionId;
}
