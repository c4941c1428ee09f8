package com.netease.loginapi.expose;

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
import com.netease.loginapi.impl.callback.EmailLoginCallback;
import com.netease.loginapi.impl.callback.MobileLoginCallback;
import com.netease.loginapi.impl.callback.SmsCodeAquireCallback;
import com.netease.loginapi.library.URSBaseParam;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.vo.RLoginAccount;
import com.netease.loginapi.library.vo.RMobileAccountWrap;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.expose.vo.LoginOptions;

import java.security.MessageDigest;

/**
 * The requests of one product, started by URSdk.attach(product, callback): each is sent to the
 * sign-in server (URSHttp) and its result comes back through the request's SDK callback
 * (impl/callback) to the given URSAPICallback, on the main thread.
 */
public class URSAPIBuilder {
    private final String product;
    private URSAPICallback callback;
    private Object tag;
    private boolean interruptErrorDisallowed;

    public URSAPIBuilder(String product, URSAPICallback callback) {
        this.product = product;
        this.callback = callback;
    }

    public NEConfig getConfig() {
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
        this.interruptErrorDisallowed = true;
        return this;
    }

    /** Asks the sign-in server to send a login code by SMS to the mobile. */
    public void aquireSmsCode(String mobile) {
        send(URSAPI.AQUIRE_SMS_CODE, new SmsCodeAquireCallback(), URSBaseResponse.class, URSUrl.PATH_SMS_SEND,
                param().put("mobile", mobile));
    }

    /** Signs in with the mobile and the SMS code; the account is kept in the product's configuration. */
    public void vertifySmsCode(String mobile, String smsCode, LoginOptions options) {
        URSBaseParam p = param().put("mobile", mobile).put("smsCode", smsCode);
        if (options != null && options.getAccountType() != null) {
            p.put("accountType", options.getAccountType().name());
        }
        send(URSAPI.MOBILE_LOGIN, new MobileLoginCallback(), RMobileAccountWrap.class, URSUrl.PATH_SMS_LOGIN, p);
    }

    /** Signs in with an account (mail) and password; listener, when given, hears the result instead. */
    public void requestURSLogin(String account, String password, URSAPICallback listener) {
        if (listener != null) {
            this.callback = listener;
        }
        send(URSAPI.LOGIN, new EmailLoginCallback() {
            @Override
            public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
                if (response instanceof RLoginAccount && ((RLoginAccount) response).getAccount() != null) {
                    ((RLoginAccount) response).getAccount().saveToSp(builder.getConfig());
                }
                return super.onIntercept(response, builder, tag, reserved);
            }
        }, RLoginAccount.class, URSUrl.PATH_LOGIN, param().put("username", account).put("password", md5(password)));
    }

    /** Signs in with a WeChat authorization code (URSOauth); the account is kept like a mail login's. */
    public void requestWXLogin(String code, String appId) {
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

    /** Fails a request that never reached the server, through the same callback path as a server error. */
    public void fail(final URSAPI api, final int code, final String message) {
        final AsyncCommsBuilder comms = URSHttp.async(api, new CommonCallback()).setURSAPIBuilder(this).tag(tag);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                comms.getCallback().onError(new URSException(URSException.RUNTIME_EXCEPTION, code, message), comms, api.code, tag);
            }
        });
    }

    private URSBaseParam param() {
        return new URSBaseParam(product);
    }

    void send(URSAPI api, URSdkCommsCallback cb, Class<? extends URSBaseResponse> want, String path, URSBaseParam params) {
        URSHttp.async(api, cb).setURSAPIBuilder(this).want(want).tag(tag).post(HttpUtils.getURL(path), params);
    }

    /** The password is sent as its MD5 hex, never as typed. */
    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(NELoginJni.getConsts(6));
            return AESUtil.toHex(md.digest((text == null ? "" : text).getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
