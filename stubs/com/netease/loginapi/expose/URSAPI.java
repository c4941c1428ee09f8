// Stand-in for the URS login SDK action names (com.netease.loginapi.expose.URSAPI), only those the app starts.
package com.netease.loginapi.expose;

public enum URSAPI {
    AQUIRE_SMS_CODE,
    MOBILE_LOGIN,
    LOGIN,
    AUTH_WX
}
