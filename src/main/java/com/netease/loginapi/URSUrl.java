/*
 * Lists the path of each sign-in server request; URSAPIBuilder.send turns a path into a full URL
 * with HttpUtils.getURL. Some paths serve several requests: the token-to-ticket path serves both
 * web-ticket requests, and the oauth exchange path serves the QQ, Weibo, WeChat-token and Alipay
 * logins, which are told apart by their target parameter. Each string must stay exactly as
 * written, spelling included.
 */
package com.netease.loginapi;

/** Paths of the sign-in server's requests (base: URSURLBuilder). */
public interface URSUrl {
    String PATH_SMS_SEND = "/yd/login/client/sms/send.do";
    String PATH_SMS_LOGIN = "/yd/login/client/sms/login.do";
    String PATH_LOGIN = "/yd/login/client/login.do";
    String PATH_AUTH_WX = "/yd/login/client/oauth/wx.do";
    String PATH_DEVICE_INFO = "/yd/login/client/device/upload.do";
    String PATH_SDK_INIT = "/yd/login/client/init.do";
    String PATH_CHECK_TOKEN = "/yd/login/client/token/check.do";
    String PATH_VERTIFY_MOBILE_TOKEN = "/yd/login/client/token/vertify.do";
    String PATH_QR_AUTH = "/yd/login/client/qrcode/auth.do";
    String PATH_REGISTER_MAIL = "/yd/login/client/mail/register.do";
    String PATH_SECOND_CHECK_SEND = "/yd/login/client/secondcheck/send.do";
    String PATH_SECOND_CHECK_CONFIRM = "/yd/login/client/secondcheck/confirm.do";
    String PATH_ONE_PASS_TICKET = "/yd/login/client/onepass/ticket.do";
    String PATH_ONE_PASS_LOGIN = "/yd/login/client/onepass/login.do";
    String PATH_TOKEN2TICKET = "/yd/login/client/token2ticket.do";
    String PATH_EXCHANGE_TICKET = "/yd/login/client/ticket/exchange.do";
    String PATH_AUTH_EXCHANGE = "/yd/login/client/oauth/exchange.do";
}
