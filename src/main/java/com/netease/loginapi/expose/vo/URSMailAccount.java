/*
 * Read-only data of a registered mail account; its fields are filled from the reply's JSON, since
 * it has no setters.
 */
package com.netease.loginapi.expose.vo;

/** A mail account as the sign-in server answers a registration. */
public class URSMailAccount {
    private String username;
    private String ssn;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getSSN() {
        return ssn;
    }

    public String getToken() {
        return token;
    }
}
