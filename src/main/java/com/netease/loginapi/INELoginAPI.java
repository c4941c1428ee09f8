/*
 * Older login API requests that exchange a third party's token or code for a login.
 */
package com.netease.loginapi;

/** The older API's requests (NEOauth): a third party's token or code exchanged for a login. */
public interface INELoginAPI {
    void requestExchangeMobToken(int target, String token, String openId);

    void requestExAlipayForMobToken(int target, String code);
}
