/*
 * Groups three EncodeRange values used when encoding short passwords.
 */
package app.config;

/**
 * 短密码加密系数
 */
public final class ShortPwdEncodeFactor {

    /**
     * 短密码填键范围
     */
    public EncodeRange word;
    public EncodeRange m;
    public EncodeRange n;

}
