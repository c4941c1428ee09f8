/*
 * Account data read from a sign-in reply, exposed read-only. saveToSp copies it into the product's
 * configuration as the stored login.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.NEConfig;

/** A signed-in account as the sign-in server answers it. */
public class UrsUser {
    private String username;
    private String ssn;
    private String token;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public String getSSN() {
        return ssn;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    /** Keeps the account in the product's configuration (its stored login). */
    public void saveToSp(NEConfig config) {
        if (config == null) {
            return;
        }
        // An account whose user name is null or empty is stored under its ssn instead, so a
        // non-empty ssn always yields a non-empty stored name.
        config.setUserName(username == null || username.length() == 0 ? ssn : username);
        config.setSSN(ssn);
        config.setToken(token);
    }
}
