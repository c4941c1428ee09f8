package com.netease.loginapi.http.impl;

/**
 * Full URLs of the sign-in server's paths. The system property {@value #PROPERTY} (a base URL such as
 * http://127.0.0.1:8081) points them elsewhere; unset, the SDK's own host is used.
 */
public class URSURLBuilder {
    public static final String PROPERTY = "daxue.login.server";
    public static final String HOST = "sdk.login.example";

    private static String override() {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.length() == 0) {
            return null;
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public String getURL(String path) {
        String base = override();
        return (base != null ? base : "http://" + HOST) + path;
    }

    public String getHttpsURL(String path) {
        String base = override();
        // An override applies to HTTPS URLs too and keeps the override's own scheme.
        return (base != null ? base : "https://" + HOST) + path;
    }
}
