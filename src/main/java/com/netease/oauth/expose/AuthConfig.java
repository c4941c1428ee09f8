// Stand-in for the URS OAuth channel names (com.netease.oauth.expose.AuthConfig).
package com.netease.oauth.expose;

public class AuthConfig {
    /**
     * URSOauth.authorize accepts WEIXIN only; a null channel fails with code -1.
     */
    public enum AuthChannel {
        WEIXIN
    }
}
