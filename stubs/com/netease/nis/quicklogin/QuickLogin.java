// Stand-in for the carrier one-click login SDK (com.netease.nis.quicklogin.QuickLogin), which is not served.
// No carrier gateway here: the SIM's number is the phone's own line number (TelephonyManager), the carrier's
// token and access code are made up per call. With no number it answers as a phone without a SIM does.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONObject;

import java.util.UUID;

public class QuickLogin {
    private static QuickLogin instance;
    private final Context context;
    private final String bizId;

    private QuickLogin(Context context, String bizId) {
        this.context = context.getApplicationContext();
        this.bizId = bizId;
    }

    public static synchronized QuickLogin getInstance(Context context, String bizId) {
        if (instance == null || !TextUtils.equals(instance.bizId, bizId)) {
            instance = new QuickLogin(context, bizId);
        }
        return instance;
    }

    /**
     * Empty body, so the URL is ignored here, whereas the SDK's setPreCheckUrl sets where its
     * pre-check request is sent.
     */
    public void setPreCheckUrl(String url) {
    }

    public void setExtendData(JSONObject data) {
    }

    private String number() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String ydToken = token();
        String number = number();
        if (TextUtils.isEmpty(number)) {
            listener.onGetMobileNumberError(ydToken, "无法获取本机号码");
        } else {
            listener.onGetMobileNumberSuccess(ydToken, number);
        }
    }

    /**
     * The SIM check of [phoneNo] (the number the merchant expects): the access code the carrier hands back names the
     * SIM's own number, as a SHA-256 hex after a per-call token, for the merchant's server to compare.
     */
    public void getToken(String phoneNo, QuickLoginTokenListener listener) {
        String ydToken = token();
        String number = number();
        if (TextUtils.isEmpty(number)) {
            listener.onGetTokenError(ydToken, "无法获取本机号码");
            return;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(number.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            listener.onGetTokenSuccess(ydToken, token() + "." + hex);
        } catch (Exception e) {
            listener.onGetTokenError(ydToken, e.toString());
        }
    }

    public void onePass(QuickLoginTokenListener listener) {
        String ydToken = token();
        if (TextUtils.isEmpty(number())) {
            listener.onGetTokenError(ydToken, "无法获取本机号码");
        } else {
            listener.onGetTokenSuccess(ydToken, token());
        }
    }
}
