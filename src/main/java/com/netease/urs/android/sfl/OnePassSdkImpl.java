/*
 * Runs one-pass phone login on top of QuickLogin and the URS login API. tryGetPhoneNumber first
 * initialises the SDK if the app id and key fail validation, then prefetches the phone number and
 * caches it per product in a static map. getOnePassLoginTicket gets a token pair through
 * QuickLogin.onePass and exchanges it, with any cached number, for a ticket. doTicketLogin then
 * trades that ticket for a user. Results reach the caller through Callback, mostly re-posted to
 * the main thread, and every outcome is reported through ErrorLog with a status code.
 */
package com.netease.urs.android.sfl;

import app.core.TextHelper;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.SDKManager;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.impl.task.SdkInitTask;
import com.netease.loginapi.ErrorLog;
import com.netease.loginapi.http.tool.HttpUtils;
import com.netease.loginapi.util.Devices;
import com.netease.loginapi.util.SdkUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.urs.android.sfl.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnePassSdkImpl implements OnePassSdk, ErrorCodes {

    /**
     * Main-thread handler used by callbackOnUIThread: a message whose obj is a Runnable is run
     * here. Returning false lets the Handler's own handleMessage run too, which does nothing for a
     * plain Handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
            return false;
        }
    });
    /**
     * Last prefetched phone number per product; it is static, so every instance shares it, and the
     * shown code reads and writes it only while holding the OnePassSdkImpl class lock.
     * innerGetTicket sends null as the number until a prefetch for the same product has succeeded.
     */
    public static Map<String, String> prePhoneNumbers = new HashMap<String, String>();
    public String product;
    public OnePassSdkConfig sdkConfig;
    /**
     * Created lazily by getQuickLogin and then reused for the life of this instance.
     */
    public QuickLogin quickLogin;

    /**
     * Only the config is checked, and a null config throws IllegalArgumentException. Product is
     * stored as given and later used as the key for SDKManager, ErrorLog, URSdk and
     * prePhoneNumbers.
     */
    public OnePassSdkImpl(String product, OnePassSdkConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("Sdk config is null");
        }
        this.sdkConfig = config;
        this.product = product;
    }

    /**
     * On the main thread, r runs inline, so the callback fires before this method returns. From
     * any other thread it is queued on handler as message 1 and runs later on the main thread.
     */
    private void callbackOnUIThread(Runnable r) {
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            r.run();
        } else {
            handler.obtainMessage(1, r).sendToTarget();
        }
    }

    /**
     * Fills status, failReason and hint on the product's ErrorLog and returns it, so callers can
     * chain put(...) calls and then report(null).
     */
    private ErrorLog errorLog(Integer status, String failReason, String hint) {
        final ErrorLog errorLog = ErrorLog.forProduct(product);
        if (errorLog.status == null) {
            errorLog.status = -14;
        }
        errorLog.status = status;
        errorLog.failReason = failReason;
        errorLog.hint = hint;
        return errorLog;
    }

    /**
     * The first call fetches the instance with the app context and the config's bizId; later calls
     * return the cached one without reading sdkConfig again.
     */
    private QuickLogin getQuickLogin() {
        if (quickLogin == null) {
            quickLogin = QuickLogin.getInstance(URSdk.getContext(), sdkConfig.getBizId());
        }
        return quickLogin;
    }

    /**
     * Builds the device and app details sent to QuickLogin as extend data. Keys are added only
     * when the product has a config, and any exception is swallowed, so the result may be empty or
     * hold only the keys put before the failure.
     */
    private JSONObject ursExtData() {
        JSONObject jsonObject = new JSONObject();
        try {
            final NEConfig config = SDKManager.obtain(product).getConfig();
            if (config != null) {
                jsonObject.put("appid", config.getAppId());
                jsonObject.put("platform", "android");
                jsonObject.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                jsonObject.put("model", Devices.getModel());
                jsonObject.put("sdkVersion", NEConfig.SDK_VERSION);
            }
        } catch (Exception e) {
            // ignored.
        }
        return jsonObject;
    }

    /**
     * Trades the token pair from QuickLogin.onePass for a login ticket through the URS API. The
     * cached number for this product is copied into a local under the class lock before the
     * request, so a prefetch that finishes later does not change this call.
     */
    private void innerGetTicket(final String ydToken, final String accessToken,
                                final Callback<OnePassLoginTicket> callback) {
        String mobileNumber = null;
        synchronized (OnePassSdkImpl.class) {
            if (prePhoneNumbers.get(product) != null) {
                mobileNumber = prePhoneNumbers.get(product);
            }
        }

        URSdk.attach(product, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object result, Object shell) {
                // Status starts at -72 and becomes 201 only when the result is a ticket. Any other
                // result, null included, reaches the caller as error 500 with the result appended
                // to the reason. The callback is called directly here, not through
                // callbackOnUIThread.
                int code = api.code;
                int n = -72;
                String failReason = null;
                if (result instanceof OnePassLoginTicket) {
                    callback.onSuccess((OnePassLoginTicket) result);
                    n = 201;
                } else {
                    failReason = "Invalid response data." + result;
                    callback.onError(500, failReason);
                }
                OnePassSdkImpl.this.errorLog(n, failReason, "innerGetTicket").put("api", api)
                        .put("code", Integer.valueOf(code)).report(null);
            }

            @Override
            public void onError(URSAPI api, int errorType, int errorCode, String specCode, Object error, Object shell) {
                // The caller's message appends the ydToken and, when an access token exists, only
                // a mask in its place, so the token itself is not handed back. The report keeps
                // just the raw error text as failReason.
                String failReason = ""+error;
                String message = TextHelper.concat(new StringBuilder(failReason).append("\r\nydToken:").append(ydToken)
                        .append("\r\naccessToken:"), accessToken == null ? null : "***", "\r\n");
                callback.onError(errorCode, message);
                OnePassSdkImpl.this.errorLog(-72, failReason, "innerGetTicket").put("api", api)
                        .put("errorType", Integer.valueOf(errorType))
                        .put("msgUrs", specCode).put("code", Integer.valueOf(errorCode))
                        .report(null);
            }
        }).getOnePassLoginTicket(
                sdkConfig.getBizId(),
                ydToken,
                accessToken,
                mobileNumber
        );
    }

    private void innerGetPhoneNumber(final Callback<String> callback) {
        // Before the prefetch starts, QuickLogin's pre-check is pointed at the URL HttpUtils
        // builds for this path, and ursExtData is attached.
        String preCheckUrl = HttpUtils.getURL("/yd/login/client/oneClickCheck.do");
        QuickLogin sdk = getQuickLogin();
        sdk.setPreCheckUrl(preCheckUrl);
        sdk.setExtendData(ursExtData());
        sdk.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(final String ydToken, final String mobileNumber) {
                // Caching the number here is what lets a later innerGetTicket for the same product
                // send it.
                synchronized (OnePassSdkImpl.class) {
                    prePhoneNumbers.put(product, mobileNumber);
                }
                callbackOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(mobileNumber);
                    }
                });
                OnePassSdkImpl.this.errorLog(201, null, "innerGetPhoneNumber")
                        .put("YDToken", ydToken)
                        .put("mobileNumber", mobileNumber)
                        .report(null);
            }

            @Override
            public boolean onExtendMsg(final JSONObject jsonObject) {
                // trigger FAILURE NOTIFICATION when retCode != 201
                int retCode = 510;
                // A null object or a missing retCode leaves the value at 510. Example: {} gives
                // retCode 510, and because the object is not null the caller gets error 510 with
                // message server error. {"retCode":201} returns true without any callback.
                if (jsonObject != null) {
                    retCode = jsonObject.optInt("retCode", 510);
                }
                // A null jsonObject returns true and never notifies the caller, even though
                // retCode is still 510.
                if (jsonObject != null && retCode != 201) {
                    final int code = retCode;
                    callbackOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, jsonObject.optString("retMsg", "server error"));
                        }
                    });
                    return false;
                }
                return true;
            }

            /**
             * 预取号失败回调
             *
             * @param errorMsg 错误描述
             */
            @Override
            public void onGetMobileNumberError(final String ydToken, final String errorMsg) {
                // Prefetch failures reach the caller as 502 with QuickLogin's message, while the
                // report uses status -70.
                callbackOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(502, errorMsg);
                    }
                });
                OnePassSdkImpl.this.errorLog(-70, errorMsg, "innerGetPhoneNumber")
                        .put("YDToken", ydToken)
                        .put("msg", errorMsg)
                        .report(null);
            }
        });
    }

    /**
     * Second step of the login: onePass yields a token pair, which innerGetTicket trades for a
     * ticket. Calling tryGetPhoneNumber first lets the cached number be sent along.
     */
    @Override
    public void getOnePassLoginTicket(final Callback<OnePassLoginTicket> callback) {
        getQuickLogin().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(final String ydToken, final String accessCode) {
                // The ticket request is started before this step is reported.
                innerGetTicket(ydToken, accessCode, callback);
                // the access code is a credential and is not written to the log
                OnePassSdkImpl.this.errorLog(201, null, "getOnePassLoginTicket")
                        .put("YDToken", ydToken)
                        .put("accessCode", accessCode == null ? null : "***")
                        .report(null);
            }

            /**
             * 获取token失败回调
             *
             * @param errorMsg 错误描述
             */
            @Override
            public void onGetTokenError(final String ydToken, final String errorMsg) {
                // Token failures use the same 502 code as prefetch failures; only the report
                // status -71 tells them apart.
                callbackOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(502, errorMsg);
                    }
                });
                OnePassSdkImpl.this.errorLog(-71, errorMsg, "getOnePassLoginTicket")
                        .put("YDToken", ydToken)
                        .put("msg", errorMsg)
                        .report(null);
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                // Extend messages are accepted here without being inspected, unlike in the
                // prefetch path.
                return true;
            }

        });
    }

    @Override
    public void doTicketLogin(String ticket, LoginOptions options, final Callback<UrsUser> callback) {
        // A null options is replaced with a new object. The account type is always forced to
        // MOBILE, which overwrites whatever the caller set on the object it passed in.
        if (options == null) {
            options = new LoginOptions();
        }
        options.setAccountType(LoginOptions.AccountType.MOBILE);
        URSdk.attach(product, new URSAPICallback() {
            @Override
            public void onSuccess(URSAPI api, Object result, Object shell) {
                int code = api.code;
                // Status starts at -71 and becomes 201 only for a UrsUser result; anything else
                // reaches the caller as error 500. As in innerGetTicket, the callback is called
                // directly rather than through callbackOnUIThread.
                int n = -71;
                String failReason = null;
                if (result instanceof UrsUser) {
                    callback.onSuccess((UrsUser) result);
                    n = 201;
                } else {
                    failReason = "Invalid response data." + result;
                    callback.onError(500, failReason);
                }
                OnePassSdkImpl.this.errorLog(n, failReason, "doTicketLogin").put("api", api)
                        .put("code", Integer.valueOf(code))
                        .report(null);
            }

            @Override
            public void onError(URSAPI api, int errorType, int errorCode, String specCode, Object error, Object shell) {
                // The caller gets the URS errorCode and the error as text, which is the string
                // null when error is null; the report uses status -73.
                callback.onError(errorCode, ""+error);
                OnePassSdkImpl.this.errorLog(-73, ""+error, "doTicketLogin").put("api", api)
                        .put("errorType", Integer.valueOf(errorType))
                        .put("code", Integer.valueOf(errorCode)).put("msgUrs", specCode)
                        .report(null);
            }
        }).onePassTicketLogin(ticket, options);
    }

    @Override
    public void tryGetPhoneNumber(final Callback<String> callback) {

        // With no config for the product, the method returns at once and the callback is never
        // invoked.
        final NEConfig config = SDKManager.obtain(product).getConfig();
        if (config == null) {
            return;
        }
        // When the stored app id and key fail validation, SdkInitTask runs synchronously on a new
        // background thread, and the prefetch starts from that thread once it finishes. Any
        // exception from either step becomes error 500 with its message, delivered on the main
        // thread.
        if (!SdkUtils.validateIdAndKey(config.getAppId(), config.getKey())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkInitTask sdkInit = new SdkInitTask(config);
                        sdkInit.execute();
                        innerGetPhoneNumber(callback);
                    } catch (final Exception e) {
                        callbackOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(500, e.getMessage());
                            }
                        });
                    }
                }
            }, "sdk-init-thread").start();
        } else {
            // With valid credentials the prefetch starts on the caller's thread.
            innerGetPhoneNumber(callback);
        }
    }

}
