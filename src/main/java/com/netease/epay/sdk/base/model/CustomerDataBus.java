/*
 * A plain holder whose fields are public and start null or false. getUserLoginType is its only
 * logic, turning missing credentials into LoginType.NULL instead of a NullPointerException.
 */
package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/**
 * The host's data for one SDK session: the order, the platform ids and the user's credentials.
 */
public class CustomerDataBus {
    public String orderId;
    public String originOrderId;
    public String timeStamp;
    public String appPlatformId;
    public String orderPlatformId;
    public UserCredentialsInternal userCredentials;
    public String sessionId;
    public boolean useLiteParam;
    public String appParam;
    public String ssid;
    public String crosId;
    public String coreAccountId;

    public UserCredentialsInternal.LoginType getUserLoginType() {
        return userCredentials == null ? UserCredentialsInternal.LoginType.NULL : userCredentials.getLoginType();
    }
}
