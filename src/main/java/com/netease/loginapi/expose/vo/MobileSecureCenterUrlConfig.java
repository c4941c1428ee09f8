/*
 * Immutable holder of the security center's page settings, set once by the constructor and read
 * through the getters. formatLoginUrl fills the login format's first two slots with the id and the
 * key.
 */
package com.netease.loginapi.expose.vo;

/**
 * Where the mobile security center's page is: its login URL (a format taking the account id and the
 * SDK's key, in that order), the error page and the cookie domain.
 */
public class MobileSecureCenterUrlConfig {
    private final String loginUrlFormat;
    private final String errorUrl;
    private final String domain;

    public MobileSecureCenterUrlConfig(String loginUrlFormat, String errorUrl, String domain) {
        this.loginUrlFormat = loginUrlFormat;
        this.errorUrl = errorUrl;
        this.domain = domain;
    }

    public String formatLoginUrl(String id, String key) {
        // String.format fills placeholders in argument order, so the format must expect the id
        // first and the key second. A format that needs more than two arguments throws
        // MissingFormatArgumentException.
        return String.format(loginUrlFormat, id, key);
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getDomain() {
        return domain;
    }
}
