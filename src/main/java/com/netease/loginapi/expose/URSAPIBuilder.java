/*
 * Builds and sends one product's login requests. Each request method fills a URSBaseParam, adding
 * the stored id and token through loginParam where needed, and passes it to send along with a
 * URSAPI value, a reply class and a request callback; send posts it asynchronously through URSHttp
 * with this builder and its current tag. The builder is mutable state shared by its later
 * requests: requestURSLogin can replace the callback and requestQRCodeAuth replaces the tag.
 * Replies that sign an account in are saved to the product's NEConfig by their request callback.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.INELoginAPI;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.SDKManager;
import com.netease.loginapi.URSUrl;
import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.tool.HttpUtils;
import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.impl.callback.CommonCallback;
import com.netease.loginapi.impl.callback.ConfirmSecondCheckCallback;
import com.netease.loginapi.impl.callback.ExchangeCrossAppTokenCallback;
import com.netease.loginapi.impl.callback.GetMobileSecureCenterUrlCallback;
import com.netease.loginapi.impl.callback.MobileVertifyTokenCallback;
import com.netease.loginapi.impl.callback.OnePassTicketLoginCallback;
import com.netease.loginapi.impl.callback.RegisterMailUserCallback;
import com.netease.loginapi.impl.callback.SendSecondCheckVerifyCodeCallback;
import com.netease.loginapi.impl.callback.Token2TicketCallback;
import com.netease.loginapi.impl.callback.export.QRAuthCallback;
import com.netease.loginapi.impl.callback.EmailLoginCallback;
import com.netease.loginapi.impl.callback.MobileLoginCallback;
import com.netease.loginapi.impl.callback.SmsCodeAquireCallback;
import com.netease.loginapi.library.URSBaseParam;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.vo.RExchangeTokenByCrossAppTicket;
import com.netease.loginapi.library.vo.RLoginAccount;
import com.netease.loginapi.library.vo.ROnePassTicketLogin;
import com.netease.loginapi.library.vo.RRegisterMailUser;
import com.netease.loginapi.library.vo.RToken2Ticket;
import com.netease.loginapi.library.vo.RToken2Ticket4Masc;
import com.netease.loginapi.library.vo.export.RQRCodeCheckLogin;
import com.netease.loginapi.library.vo.RMobileAccountWrap;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileSecureCenterUrlConfig;

import java.security.MessageDigest;

/**
 * The requests of one product, started by URSdk.attach(product, callback): each is sent to the
 * sign-in server (URSHttp) and its result comes back through the request's SDK callback
 * (impl/callback) to the given URSAPICallback, on the main thread.
 */
public class URSAPIBuilder implements INELoginAPI {
    /**
     * Fixed for the builder's life; every param() call and every config lookup uses it.
     */
    private final String product;
    /**
     * Not final: once requestURSLogin replaces it, the new listener also serves every later
     * request made through this builder.
     */
    private URSAPICallback callback;
    /**
     * Read when each request is sent, so its value at that moment is what travels with the
     * request.
     */
    private Object tag;
    private boolean interruptErrorDisallowed;

    public URSAPIBuilder(String product, URSAPICallback callback) {
        this.product = product;
        this.callback = callback;
    }

    public NEConfig getConfig() {
        // Looked up on every call; loginParam copes with a null result.
        return SDKManager.obtain(product).getConfig();
    }

    public URSAPICallback getCallback() {
        return callback;
    }

    public Object getTag() {
        return tag;
    }

    public URSAPIBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** True: global error handlers don't see this request's errors. */
    public boolean isInterruptErrorDisallowed() {
        return interruptErrorDisallowed;
    }

    public URSAPIBuilder disallowInterruptError() {
        // A one-way switch: nothing here sets it back to false.
        this.interruptErrorDisallowed = true;
        return this;
    }

    /** Asks the sign-in server to send a login code by SMS to the mobile. */
    public void aquireSmsCode(String mobile) {
        // Needs no stored login; only the mobile number is sent.
        send(URSAPI.AQUIRE_SMS_CODE, new SmsCodeAquireCallback(), URSBaseResponse.class, URSUrl.PATH_SMS_SEND,
                param().put("mobile", mobile));
    }

    /** Signs in with the mobile and the SMS code; the account is kept in the product's configuration. */
    public void vertifySmsCode(String mobile, String smsCode, LoginOptions options) {
        // accountType is sent only when options give one, as the enum name such as "MOBILE".
        URSBaseParam p = param().put("mobile", mobile).put("smsCode", smsCode);
        if (options != null && options.getAccountType() != null) {
            p.put("accountType", options.getAccountType().name());
        }
        send(URSAPI.MOBILE_LOGIN, new MobileLoginCallback(), RMobileAccountWrap.class, URSUrl.PATH_SMS_LOGIN, p);
    }

    /** Signs in with an account (mail) and password; listener, when given, hears the result instead. */
    public void requestURSLogin(String account, String password, URSAPICallback listener) {
        // A null listener keeps the current callback; a non-null one replaces it for good.
        if (listener != null) {
            this.callback = listener;
        }
        send(URSAPI.LOGIN, new EmailLoginCallback() {
            @Override
            public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
                // The account is saved before super runs, so EmailLoginCallback already sees the
                // new login in the configuration.
                if (response instanceof RLoginAccount && ((RLoginAccount) response).getAccount() != null) {
                    ((RLoginAccount) response).getAccount().saveToSp(builder.getConfig());
                }
                return super.onIntercept(response, builder, tag, reserved);
            }
        }, RLoginAccount.class, URSUrl.PATH_LOGIN, param().put("username", account).put("password", md5(password)));
    }

    /** Signs in with a WeChat authorization code (URSOauth); the account is kept like a mail login's. */
    public void requestWXLogin(String code, String appId) {
        // The same save step as the mail login, layered on CommonCallback; appId goes to the
        // server unchanged.
        send(URSAPI.AUTH_WX, new CommonCallback() {
            @Override
            public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
                if (response instanceof RLoginAccount && ((RLoginAccount) response).getAccount() != null) {
                    ((RLoginAccount) response).getAccount().saveToSp(builder.getConfig());
                }
                return super.onIntercept(response, builder, tag, reserved);
            }
        }, RLoginAccount.class, URSUrl.PATH_AUTH_WX, param().put("code", code).put("appId", appId));
    }

    /**
     * Refreshes the stored login: the server checks its id and token and answers the account with a
     * new token (the old one ends), which is kept.
     */
    public void requestCheckToken() {
        // The reply's account, with its new token, is saved by AccountKeeper.
        send(URSAPI.CHECK_TOKEN, new AccountKeeper(), RLoginAccount.class, URSUrl.PATH_CHECK_TOKEN, loginParam());
    }

    /** Asks the server whether the stored (mobile) login's token is still valid. */
    public void vertifyMobileToken() {
        send(URSAPI.CHECK_MOBILE_TOKEN, new MobileVertifyTokenCallback(), URSBaseResponse.class,
                URSUrl.PATH_VERTIFY_MOBILE_TOKEN, loginParam());
    }

    /**
     * The signed-in account scans (confirm false) or confirms (true) the login of the QR code uuid;
     * the server's message is kept by uuid (NEQRCodeInfoManager) and the callback's tag is the uuid.
     */
    public void requestQRCodeAuth(String uuid, boolean confirm) {
        // Setting the tag before send makes this request carry the uuid; the tag stays set for
        // later requests from this builder.
        tag = uuid;
        send(URSAPI.QR_AUTH, new QRAuthCallback(), RQRCodeCheckLogin.class, URSUrl.PATH_QR_AUTH,
                loginParam().put("uuid", uuid).put("action", confirm ? "confirm" : "scan"));
    }

    /** Registers a mail account; it is signed in and kept in the product's configuration. */
    public void registerMailUser(String username, String password) {
        send(URSAPI.REGISTER_MAIL_USER, new RegisterMailUserCallback(), RRegisterMailUser.class,
                URSUrl.PATH_REGISTER_MAIL, param().put("username", username).put("password", md5(password)));
    }

    /** Second check of the signed-in account: a code is sent by SMS to its mobile. */
    public void sendSecondCheckVerifyCode() {
        send(URSAPI.SEND_SECOND_CHECK_VERIFY_CODE, new SendSecondCheckVerifyCodeCallback(), URSBaseResponse.class,
                URSUrl.PATH_SECOND_CHECK_SEND, loginParam());
    }

    /** Second check of the signed-in account: the code it was sent. */
    public void confirmSecondCheck(String code) {
        send(URSAPI.CONFIRM_SECOND_CHECK, new ConfirmSecondCheckCallback(), URSBaseResponse.class,
                URSUrl.PATH_SECOND_CHECK_CONFIRM, loginParam().put("code", code));
    }

    /** One-click login: the carrier's tokens for the mobile are exchanged for a login ticket (OnePassLoginTicket). */
    public void getOnePassLoginTicket(String bizId, String ydToken, String accessToken, String mobile) {
        // The mobile number is optional and left out entirely when null.
        URSBaseParam p = param().put("bizId", bizId).put("ydToken", ydToken).put("accessToken", accessToken);
        if (mobile != null) {
            p.put("mobile", mobile);
        }
        send(URSAPI.GET_ONE_PASS_TICKET, new CommonCallback(), OnePassLoginTicket.class, URSUrl.PATH_ONE_PASS_TICKET, p);
    }

    /** One-click login: signs in with the ticket; the account is kept. */
    public void onePassTicketLogin(String ticket, LoginOptions options) {
        URSBaseParam p = param().put("ticket", ticket);
        if (options != null && options.getAccountType() != null) {
            p.put("accountType", options.getAccountType().name());
        }
        send(URSAPI.ONE_PASS_TICKET_LOGIN, new OnePassTicketLoginCallback(), ROnePassTicketLogin.class,
                URSUrl.PATH_ONE_PASS_LOGIN, p);
    }

    /** A web ticket for the stored login; the callback gets the signed-in URL (defaults for null arguments). */
    public void requestToken2Ticket(String url, String errorUrl, String domain) {
        // url, errorUrl and domain go to the callback, not the server; the server gets only the
        // stored id and token.
        send(URSAPI.TOKEN2TICKET, new Token2TicketCallback(url, errorUrl, domain), RToken2Ticket.class,
                URSUrl.PATH_TOKEN2TICKET, loginParam());
    }

    /** A web ticket for the stored login, made into the mobile security center's signed-in URL for the callback. */
    public void requestMobileSecureCenterUrl(MobileSecureCenterUrlConfig center) {
        // Shares both the URSAPI value and the path with requestToken2Ticket, so a callback cannot
        // tell the two apart by action; only the reply class and request callback differ.
        send(URSAPI.TOKEN2TICKET, new GetMobileSecureCenterUrlCallback(center), RToken2Ticket4Masc.class,
                URSUrl.PATH_TOKEN2TICKET, loginParam());
    }

    /** Signs in with a ticket another app of the account got (requestToken2Ticket); the account is kept. */
    public void exchangeTokenByCrossAppTicket(String ticket) {
        send(URSAPI.EXCHANGE_TOKEN_BY_CROSS_APP_TICKET, new ExchangeCrossAppTokenCallback(),
                RExchangeTokenByCrossAppTicket.class, URSUrl.PATH_EXCHANGE_TICKET, param().put("ticket", ticket));
    }

    /** The older API's form of this builder (NEOauth). */
    public INELoginAPI build() {
        // Returns this same object, so the tag, callback and flag already set keep applying.
        return this;
    }

    /** A QQ (1), Weibo (3) or WeChat (13) access token signs in; the account is kept. */
    @Override
    public void requestExchangeMobToken(int target, String token, String openId) {
        // Target 1 gives AUTH_QQ and 3 gives AUTH_SINA_WEIBO; any other value, 13 or otherwise,
        // gives AUTH_WX. A null openId is sent as "".
        URSAPI api = target == 1 ? URSAPI.AUTH_QQ : target == 3 ? URSAPI.AUTH_SINA_WEIBO : URSAPI.AUTH_WX;
        send(api, new AccountKeeper(), RLoginAccount.class, URSUrl.PATH_AUTH_EXCHANGE,
                param().put("target", String.valueOf(target)).put("token", token).put("openId", openId == null ? "" : openId));
    }

    /** An Alipay authorization code signs in; the account is kept. */
    @Override
    public void requestExAlipayForMobToken(int target, String code) {
        // Always reported as AUTH_ALIPAY, whatever the target; the code travels in the token field
        // with an empty openId.
        send(URSAPI.AUTH_ALIPAY, new AccountKeeper(), RLoginAccount.class, URSUrl.PATH_AUTH_EXCHANGE,
                param().put("target", String.valueOf(target)).put("token", code).put("openId", ""));
    }

    /** Keeps the account a reply signs in. */
    private static class AccountKeeper extends CommonCallback {
        @Override
        public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
            // A reply with no account saves nothing but is still passed on.
            if (response instanceof RLoginAccount && ((RLoginAccount) response).getAccount() != null) {
                ((RLoginAccount) response).getAccount().saveToSp(builder.getConfig());
            }
            return super.onIntercept(response, builder, tag, reserved);
        }
    }

    /** Fails a request that never reached the server, through the same callback path as a server error. */
    public void fail(final URSAPI api, final int code, final String message) {
        // Builds the same kind of comms object send does but never posts it; CommonCallback is
        // used whatever the api is, and the tag is captured now.
        final AsyncCommsBuilder comms = URSHttp.async(api, new CommonCallback()).setURSAPIBuilder(this).tag(tag);
        // Posting to the main looper delivers the error later and on the main thread, even when
        // fail is itself called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The last argument reads the tag field when the Runnable runs, so a tag changed
                // after fail is called shows up here while comms keeps the earlier one.
                comms.getCallback().onError(new URSException(URSException.RUNTIME_EXCEPTION, code, message), comms, api.code, tag);
            }
        });
    }

    private URSBaseParam param() {
        // A fresh parameter set for every request, bound to this product.
        return new URSBaseParam(product);
    }

    /** The request's parameters with the stored login (id, token). */
    private URSBaseParam loginParam() {
        NEConfig config = getConfig();
        String id = config == null ? null : config.getId();
        String token = config == null ? null : config.getToken();
        // A missing configuration, id or token is sent as "", so the request still goes out.
        return param().put("id", id == null ? "" : id).put("token", token == null ? "" : token);
    }

    void send(URSAPI api, URSdkCommsCallback cb, Class<? extends URSBaseResponse> want, String path, URSBaseParam params) {
        // want is the reply class the response is parsed into.
        URSHttp.async(api, cb).setURSAPIBuilder(this).want(want).tag(tag).post(HttpUtils.getURL(path), params);
    }

    /** The password is sent as its MD5 hex, never as typed. */
    static String md5(String text) {
        try {
            // The algorithm name comes from NELoginJni; a null text hashes as the empty string, as
            // UTF-8 bytes.
            MessageDigest md = MessageDigest.getInstance(NELoginJni.getConsts(6));
            return AESUtil.toHex(md.digest((text == null ? "" : text).getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure yields "", and that empty string is what the request then sends.
            return "";
        }
    }
}
