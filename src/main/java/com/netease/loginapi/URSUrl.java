package com.netease.loginapi;

/** Paths of the sign-in server's requests (base: URSURLBuilder). */
public interface URSUrl {
    String PATH_SMS_SEND = "/yd/login/client/sms/send.do";
    String PATH_SMS_LOGIN = "/yd/login/client/sms/login.do";
    String PATH_LOGIN = "/yd/login/client/login.do";
    String PATH_AUTH_WX = "/yd/login/client/oauth/wx.do";
    String PATH_DEVICE_INFO = "/yd/login/client/device/upload.do";
}
