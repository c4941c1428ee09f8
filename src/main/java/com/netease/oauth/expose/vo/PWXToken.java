/*
 * Parameter set for WeChat's token exchange. The annotations map each field to its request name,
 * and the grant type is fixed, so only the code, app id and secret vary.
 */
package com.netease.oauth.expose.vo;

import com.netease.urs.android.http.utils.parameter.annotation.Parameter;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

/** The parameters of WeChat's access-token request: an authorization code of the app. */
public class PWXToken implements Parameterizable {
    @Parameter("appid")
    private final String appId;
    @Parameter("secret")
    private final String secret;
    @Parameter("code")
    private final String code;
    @Parameter("grant_type")
    private final String grantType = "authorization_code";

    /**
     * Arguments come code first, then app id, then secret, unlike the field order.
     */
    public PWXToken(String code, String appId, String secret) {
        this.code = code;
        this.appId = appId;
        this.secret = secret;
    }

    @Override
    public boolean addNullValue() {
        return false;
    }
}
