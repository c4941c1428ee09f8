/*
 * Holds account and session data that Gson fills from the JSON keys named in each @SerializedName,
 * including the payment cookie with its timeout and the short-password encoding ranges.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public final class AccountInfo {

    @SerializedName("accountId")
    public String accountId;            // 账户Id
    @SerializedName("displayAccountId")
    public String displayAccountId;
    @SerializedName("epayCookie")
    public String epayCookie;
    /**
     * A long rather than a wrapper, so when Gson finds no such key the field stays at 0.
     */
    @SerializedName("epayCookieTimeout")
    public long epayCookieTimeout;
    @SerializedName("coreAccountId")
    public String coreAccountId;
    @SerializedName("useLiteParam")
    public boolean useLiteParam;

    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("ssid")
    public String ssid;

    @SerializedName("crosId")
    public String crosId;

    /**
     * 短密码加密因子范围
     */
    @SerializedName("shortPwdEncodeFactor")
    public ShortPwdEncodeFactor shortPwdEncodeFactor;
}
