package com.netease.epay.sdk.base.network;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import codec.Base64Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.epay.okhttp3.Callback;
import com.netease.epay.okhttp3.Headers;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Protocol;
import com.netease.epay.okhttp3.RealCall;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.okhttp3.ResponseBody;
import com.netease.epay.okhttp3.p_2;
import com.netease.epay.okhttp3.v_2;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.ErrorReporter;
import com.netease.epay.sdk.base.util.GsonHolder;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.PrefUtils;
import com.netease.epay.sdk.base.util.SecurityUtils;
import com.netease.epay.sdk.base.util.SignUtils;
import com.netease.epay.sdk.base.util.ThreadUtils;

import config.ConfigManager;
import app.cookie.CookieJarImpl;
import handler.DataResponseHandler;
import handler.ResponseDispatcher;
import netconfig.ClientDefaults;
import app.core.MetricsHandler;
import app.core.MetricsThread;
import app.core.NpmConfig;
import app.core.PendingReport;
import app.core.TimingEventListener;
import app.core.UrlMetricsCollector;
import netutil.TimeoutUtil;
import request.HttpTask;
import app.request.LoadingManager;
import request.MediaTypes;
import request.RequestData;
import request.RequestInterceptor;
import app.request.ResponseHandler;
import app.request.ResponseResult;
import request.ResultListener;
import request.TrackedResponseHandler;
import session.SessionData;
import session.SessionKeys;
import app.speed.SpeedTracker;
import app.config4.ApiVersion;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http协议
 */
public class HttpClient {
    public static ResultListener listener;

    public static PendingReport dispatcher;
    public static UrlMetricsCollector monitor;

    public static final class ClientHolder {
        public static OkHttpClient client;

        public static OkHttpClient getClient(Application application) {
            if (client == null) {
                synchronized (HttpClient.class) {
                    if (client == null) {
                        OkHttpClient.Builder okButder = new OkHttpClient.Builder();
                        okButder.a(10L, TimeUnit.SECONDS);
                        okButder.v = TimeoutUtil.checkDuration(40L, TimeUnit.SECONDS);
                        okButder.u = TimeoutUtil.checkDuration(40L, TimeUnit.SECONDS);
                        okButder.d.add(new RequestInterceptor());
                        okButder.k = ClientDefaults.INSTANCE;
                        //指定应用的网络访问协议强制为http 1.1
                        if ("com.netease.gl".equals(SessionData.appId)) {
                            okButder.protocols(Arrays.asList(new Protocol[]{Protocol.HTTP_1_1}));
                        }
                        okButder.h = new CookieJarImpl();
                        if (application != null && (AppUtils.isDebugApp(application) ||
                                application.getPackageName().contains("com.netease.epaysdk")) &&
                                SecurityUtils.supportsSecurityChannel(application)) {
                            String securityChannel = PrefUtils.getString(application, "epaysdk_security_channel");
                            if (!TextUtils.isEmpty(securityChannel)) {
                                // 缓存的安全通道不属于当前版本时清空并重新初始化
                                if (securityChannel.startsWith(ApiVersion.VERSION)) {
                                    ErrorReporter.reportEvent("EP0136_P");
                                } else {
                                    PrefUtils.putString(application, "epaysdk_security_channel", "");
                                    ConfigManager.init2(application, "SecurityChannel");
                                }
                            } else {
                                ConfigManager.init2(application, "SecurityChannel");
                            }
                        }
                        // SDK网络监测
                        dispatcher = new PendingReport();
                        NoOpCallback noOpCallback = new NoOpCallback();
                        dispatcher.owner = new MetricsThread(dispatcher, noOpCallback);
                        okButder.f = new p_2(new TimingEventListener(dispatcher.owner));
                        client = new OkHttpClient(okButder);
                    }
                }
            }
            // 启动 SDK 服务端网络监测
            if (dispatcher != null) {
                Thread ownerThread = dispatcher.owner;
                boolean aliveThread = ownerThread != null && ownerThread.isAlive();
                if (!aliveThread) {
                    NpmConfig npm = NpmConfig.instance;
                    if (npm == null) {
                        npm = new NpmConfig();
                        ConfigManager.loader.load("NEPNetPerformanceMonitorConfig", npm);
                        if (npm.parsed) {
                            NpmConfig.instance = npm;
                        }
                    }
                    boolean approvedPkg;
                    if ((application != null) && (npm.pkgWhiteList != null)) {
                        approvedPkg = npm.pkgWhiteList.contains("*") ||
                                npm.pkgWhiteList.contains(application.getPackageName());
                    } else {
                        approvedPkg = false;
                    }
                    boolean allowReport = approvedPkg && !((npm.sdkVersionBlackList != null) &&
                            npm.sdkVersionBlackList.contains("android7.9.6"));
                    if (allowReport) {
                        MetricsThread owner = dispatcher.owner;
                        if ((owner != null) && !owner.isAlive()) {
                            owner.start();
                            owner.handler = new MetricsHandler(owner, owner.getLooper());
                        }
                        if (monitor == null) {
                            UrlMetricsCollector collector = monitor = new UrlMetricsCollector();
                            PendingReport report = dispatcher;
                            if (report != null) {
                                synchronized (PendingReport.class) {
                                    if (report.collectors == null) {
                                        report.collectors = new ArrayList<>();
                                    }
                                    report.collectors.add(collector);
                                }
                            }
                        }
                    }
                }
            }
            return client;
        }
    }

    // 添加自定义请求头
    public static void addRequestHeaders(Request.Builder builder) {
        String requestId = UUID.randomUUID().toString();
        Headers.Builder headers = builder.c;
        Headers.Builder.c("X-EpayReqestId", requestId);
        headers.b("X-EpayReqestId", requestId);
        //加trans_id透传字段
        CustomerDataBus customerDataBus = SessionData.customerData;
        if (!TextUtils.isEmpty(null)) {
            Headers.Builder.c("X-EPay-Tid", null);
            throw null;
        }

        if (!TextUtils.isEmpty(SessionData.getCrosId())) {
            String crosId = SessionData.getCrosId();
            Headers.Builder crosHeaders = builder.c;
            Headers.Builder.c("X-CrosId", crosId);
            crosHeaders.b("X-CrosId", crosId);
        }
    }


    /**
     * <pre>
     * 网络请求
     * retry : 请求结束时关闭loading的方式
     * 0: 不关闭
     * 1: hideDefaultLoading
     * 2: hideCustomLoading
     * </pre>
     */
    public static <T> void doRequest(HttpTask httpTask, final FragmentActivity activity, @NonNull final ResponseHandler<T> callback, final int retry) {
        try {
            SpeedTracker.getInstance().startEntry(httpTask.url);
            httpTask.startRequestTime = System.currentTimeMillis();
            Request.Builder request = new Request.Builder();
            request.e(SdkConfig.buildUrl(httpTask.url));
            request.e = httpTask;
            addRequestHeaders(request);
            RealCall.newRealCall(ClientHolder.getClient(activity != null ? activity.getApplication() : null), request.a(), false).enqueue(new Callback() {

                public String serverRequestId, clientRequestId;

                @Override
                public void onFailure(RealCall call, IOException e) {
                    if ((clientRequestId == null) && (call != null) && (call.e != null)) {
                        clientRequestId = call.e.a("X-EpayReqestId");
                    }
                    String errorCode;
                    String errorMessage;
                    if ((e.getMessage() != null) && (e.getMessage().startsWith("FC0004"))) {
                        errorMessage = "服务器返回数据有误";
                        errorCode = "FC0004";
                    } else {
                        errorCode = "FC0002";
                        errorMessage = "网络异常，请稍后再试";
                    }
                    String logMessage = String.format("onFailure: %s", errorCode);
                    LogUtil.print(Log.ERROR, "sdk_".concat("HttpClient"), LogUtil.decorate(logMessage));
                    // 每次重发最多2次
                    if ("FC0004".equals(errorCode) || "000001".equals(errorCode)) {
                        boolean isDeviceRegisterApi = "device_regist.htm".equals(httpTask.url);
                        if (isDeviceRegisterApi && (httpTask.retryTimes < 2)) {
                            LogUtil.debug("onFailure:retry http request");
                            httpTask.retryTimes++;

                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException ex) {
                                ErrorReporter.report("EP0149", ex);
                                Thread.currentThread().interrupt();
                            }
                            //重新请求
                            doRequest(httpTask, activity, callback, retry);
                            return;
                        }
                    }
                    // 取消loading
                    if (retry == 1) {
                        LoadingManager.getInstance().hideDefaultLoading(activity);
                    } else if (retry == 2) {
                        LoadingManager.getInstance().hideCustomLoading(activity);
                    }

                    if (callback == null) {
                        return;
                    }
                    if (callback instanceof TrackedResponseHandler) {
                        ((TrackedResponseHandler) callback).clientRequestId = clientRequestId;
                    }

                    ThreadUtils.runOnUi(() -> {
                        SpeedTracker.getInstance().endEntry(httpTask.url);
                        callback.onResponseArrived();
                        ResponseResult dataModel = new ResponseResult<>(errorCode, errorMessage);
                        LogUtil.error("HttpClient onFailure", e);
                        ResultListener resultListener = HttpClient.listener;
                        if (resultListener != null) {
                            dataModel.clientRequestId = clientRequestId;
                            dataModel.serverRequestId = serverRequestId;
                            ((ResponseDispatcher) resultListener).onError(activity, dataModel, call.e, null, callback, e);
                        }
                    });
                }

                @Override
                public void onResponse(RealCall call, Response response) {
                    if ((clientRequestId == null) && (call != null) && (call.e != null)) {
                        clientRequestId = call.e.a("X-EpayReqestId");
                    }
                    if (response.g != null) {
                        serverRequestId = response.g.a("X-Epay-RequestId");
                    }
                    int httpCode = response.d;
                    boolean isHttpSuccess = httpCode >= 200 && httpCode < 300;
                    ResponseResult dataModel;
                    HttpException httpEx;
                    if (isHttpSuccess) {
                        try {
                            dataModel = gsonConvert(httpTask.url, response, callback);
                            httpEx = null;
                        } catch (IOException e) {
                            ErrorReporter.report("EP0148_P", e);
                            onFailure(call, e);
                            return;
                        }
                    } else {
                        dataModel = new ResponseResult<>("FC0003",
                                "网络异常，请稍后再试：" + httpCode);
                        httpEx = new HttpException("httpErrorCode_" + httpCode + " serverRequestId_" + serverRequestId + " clientRequestId_" + clientRequestId);
                        String logMessage = String.format("Response Error url=%s, %s", httpTask.url, Log.getStackTraceString(httpEx));
                        LogUtil.print(Log.ERROR, "sdk_".concat("HttpClient"), LogUtil.decorate(logMessage));
                    }

                    JSONObject reqMap = (
                            (
                                    response.b != null
                            )
                                    && (
                                    response.b.e instanceof HttpTask
                            )
                                    ? ((HttpTask) response.b.e).predata : null);
                    // 取消loading
                    if (retry == 1) {
                        LoadingManager.getInstance().hideDefaultLoading(activity);
                    } else if (retry == 2) {
                        LoadingManager.getInstance().hideCustomLoading(activity);
                    }
                    if (callback == null) {
                        return;
                    }
                    if (callback instanceof TrackedResponseHandler) {
                        ((TrackedResponseHandler) callback).clientRequestId = clientRequestId;
                    }

                    ThreadUtils.runOnUi(() -> {
                        SpeedTracker.getInstance().endEntry(httpTask.url);
                        if (callback != null) {
                            callback.onResponseArrived();
                        }
                        ResultListener resultListener = HttpClient.listener;
                        if (resultListener != null) {
                            dataModel.clientRequestId = clientRequestId;
                            dataModel.serverRequestId = serverRequestId;
                            if (httpEx != null) {
                                ((ResponseDispatcher) resultListener).onError(activity, dataModel, call.e, reqMap, callback, httpEx);
                            } else {
                                ResponseHandler loadCallback = callback;
                                ResponseDispatcher responseDispatcher = (ResponseDispatcher) resultListener;
                                try {
                                    if (TextUtils.equals("000000", dataModel.code)) {
                                        if (!TextUtils.isEmpty(null)) {
                                            CustomerDataBus customerDataBus = SessionData.customerData;
                                        }
                                        loadCallback.success(activity, dataModel.data);
                                        ResponseDispatcher.afterSuccess(call.e, dataModel);
                                    } else {
                                        responseDispatcher.onError(activity, dataModel, call.e, reqMap, loadCallback, null);
                                    }
                                } catch (Exception e) {
                                    ErrorReporter.report("EP1823", e);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ErrorReporter.report("EP0147_P", e);
            // 取消loading
            if (retry == 1) {
                LoadingManager.getInstance().hideDefaultLoading(activity);
            } else if (retry == 2) {
                LoadingManager.getInstance().hideCustomLoading(activity);
            }
        }
    }

    /**
     * 请求，有loading状态
     */
    public static <T> void requestWithLoading(@NonNull String url, @NonNull JSONObject reqMap, boolean needEncryptAndSign,
                                              final FragmentActivity activity, @NonNull final ResponseHandler<T> callback) {
        // 显示当前loading
        LoadingManager.getInstance().showLoading(activity, url);
        // 开始请求
        doRequest(new HttpTask(url, needEncryptAndSign, reqMap, null), activity, callback, 1);
    }

    /**
     * 请求，loading状态可选
     */
    public static <T> void requestWithOptionalLoading(@NonNull String url, @NonNull JSONObject reqMap, boolean needEncryptAndSign,
                                                      final FragmentActivity activity, @NonNull final ResponseHandler<T> callback,
                                                      boolean showLoading) {
        // 显示当前loading
        if (showLoading) {
            LoadingManager.getInstance().showLoading(activity, url);
        }
        // 开始请求
        doRequest(new HttpTask(url, needEncryptAndSign, reqMap, null), activity, callback, showLoading ? 1 : 0);
    }

    /**
     * @param childClassData  针对公共参数不是json的请求参数
     * @param loadingHookType 大于等于1时显示loading
     */
    public static void requestWithData(@NonNull String url, @NonNull RequestData childClassData, boolean isEncrypted,
                                       final FragmentActivity activity, @NonNull final DataResponseHandler callback,
                                       int loadingHookType) {
        // 显示当前loading
        if (loadingHookType >= 1) {
            LoadingManager.getInstance().showLoading(activity, url);
        }
        // 开始请求
        doRequest(new HttpTask(url, isEncrypted, null, childClassData), activity, callback, 1);
    }

    /**
     * 自定义类解析
     */
    @Keep
    @SuppressWarnings("unchecked")
    public static <T> ResponseResult gsonConvert(String url, Response response, @NonNull ResponseHandler<T> callback) throws IOException {
        String realData = null;
        if (callback == null) {
            return null;
        }

        String sign = "";
        v_2 convertor = MediaTypes.JSON;
        ResponseBody responseBody = response.h;
        Request requestInfo = response.b;
        byte[] bodyBytes = responseBody.a();
        String key = new String(bodyBytes, "utf-8");

        try {
            JSONObject object = new JSONObject(key);
            realData = object.optString("msg");
            sign = object.optString("sign");
        } catch (JSONException e) {
            ErrorReporter.report("EP0140_P", e);
            LogUtil.debug("error network response:".concat(key));
        }
        if ((realData == null) || (realData.length() == 0)) {
            ErrorReporter.reportEvent("EP0141_P");
            throw new IOException("FC0004:".concat(key));
        }

        String realResponse = null;
        try {
            byte[] decodeData = Base64Utils.decode(realData);
            realResponse = new String(decodeData, "utf-8");
            JSONObject object = new JSONObject(realResponse);
            String sharedKey = SessionKeys.defaultKey;
            if ((requestInfo != null) && (requestInfo.e != null) && (requestInfo.e instanceof HttpTask)
                    && (((HttpTask) requestInfo.e).predata != null)) {
                sharedKey = SignUtils.deriveKey(((HttpTask) requestInfo.e).predata.optString("sessionId"));
            } else {
                if ((url != null) && (!url.contains("device_regist.htm"))) {
                    sharedKey = SignUtils.deriveKey(object.optString("sessionId"));
                }
            }
            //如果报文有错误码，则不校验签名
            if ("000000".equals(object.optString("operationResp"))) {
                if (!sign.equals(SignUtils.sign(realData, sharedKey))) {
                    realResponse = String.format("{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}", "FC0006",
                            "服务端返回签名错误");
                }
            }
        } catch (Exception e) {
            ErrorReporter.report("EP0143_P", e);
            realResponse = String.format("{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}", "FC0004",
                    "服务器返回数据有误");
        }

        if (requestInfo.e != null) {
            LogUtil.verbose("==================Response==================\n url:" +
                    requestInfo.e.toString() + "  \n body:" + realResponse);
            if (response.g != null) {
                LogUtil.verbose("X-Epay-RequestId: " + response.g.a("X-Epay-RequestId"));
            }
        }
        try {
            Gson gson = GsonHolder.gson;
            ResponseResult<Object> commonModel = gson.getAdapter(ResponseResult.class).fromJson(realResponse);
            // 先使用onBodyJson
            T entity = callback.onBodyJson(realResponse);
            if (entity != null) { //onBodyJson不是null
                commonModel.data = entity;
                return commonModel;
            }
            // targetClass不是null
            Class targetClass = callback.targetResponseClass();
            if (targetClass != null) {
                commonModel.data = gson.getAdapter(targetClass).fromJson(realResponse);
                return commonModel;
            }
            // 自定义类型
            Type superClass = callback.getClass().getGenericSuperclass();
            if (!(superClass instanceof ParameterizedType) && callback.getClass().getGenericInterfaces().length >= 1) {
                superClass = callback.getClass().getGenericInterfaces()[0];
            }

            Type type = superClass instanceof ParameterizedType && ((ParameterizedType) superClass).getActualTypeArguments().length >= 1
                    ? ((ParameterizedType) superClass).getActualTypeArguments()[0] : null;
            if (type != null) {
                commonModel.data = gson.getAdapter(TypeToken.get(type)).fromJson(realResponse);
            }
            return commonModel;
        } catch (Exception e) {
            ErrorReporter.report("EP0150", e);
            throw new IOException("FC0004:" + realResponse, e);
        }
    }
}
