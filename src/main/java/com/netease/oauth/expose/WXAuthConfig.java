// Stand-in for the URS OAuth WeChat configuration (com.netease.oauth.expose.WXAuthConfig).
package com.netease.oauth.expose;

/**
 * Immutable WeChat credentials for one product, registered through URSOauth.setup; URSOauth reads
 * only the app id.
 */
public class WXAuthConfig extends AuthConfig {
    private final String appId;
    private final String appSecret;

    public WXAuthConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
