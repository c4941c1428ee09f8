/*
 * Sends SDK API calls through one shared OkHttp client and turns each reply into a ResponseResult
 * that is delivered on the main thread. The request helpers show loading, wrap the url and payload
 * in a RequestTask2 and pass it to doRequest, which builds the request, adds tracking headers and
 * enqueues it. The asynchronous callback maps transport failures and non-2xx codes to error
 * results and runs gsonConvert on 2xx bodies. It then closes loading according to the retry mode
 * and hands the outcome to the ResponseHandler or to the global PayResultHandler. ClientHolder
 * also owns the network-metrics thread and collector, which live in static fields shared by every
 * call.
 */
package com.netease.epay.sdk.base.network;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.shareid.crypto.Base64Codec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base.util.GsonUtil;
import com.netease.epay.sdk.base.util.SecurityUtils;
import com.netease.epay.sdk.base.util.SharedPrefsUtil;

import config.ConfigManager;
import app.cookie.CookieJarImpl;
import app.flow.PayResultHandler;
import app.request.JsonSource;
import devicedata.DeviceConstants;
import devicedata.DeviceInfo;
import app.core.MetricsHandler;
import app.core.MetricsThread;
import app.core.NpmConfig;
import app.core.PendingReport;
import app.core.TimingEventListener;
import app.core.UrlMetricsCollector;
import app.request.RequestTask2;
import app.request.LoadingManager;
import request.RequestInterceptor;
import app.request.ResponseHandler;
import app.request.ResponseResult;
import request.ErrorHandler;
import request.RequestListener;
import devicedata.ErrorReporter;
import app.request.ResultCallback;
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
    public static RequestListener requestListener;

    /**
     * Metrics queue created once together with the client; its owner thread is started later, and
     * only when the remote config approves reporting.
     */
    public static PendingReport dispatcher;
    /**
     * Collector created and added to the dispatcher's collector list at most once, on the first
     * getClient call that starts reporting.
     */
    public static UrlMetricsCollector monitor;

    /**
     * Builds the process-wide OkHttpClient lazily and, on every call, tries again to start metrics
     * reporting while the metrics thread is not running.
     */
    public static final class ClientHolder {
        public static OkHttpClient client;

        /**
         * Double-checked locking on HttpClient.class builds the client once; later calls reuse it
         * even when a different or null application is passed.
         */
        public static OkHttpClient getClient(Application application) {
            if (client == null) {
                synchronized (HttpClient.class) {
                    if (client == null) {
                        OkHttpClient.Builder okButder = new OkHttpClient.Builder();
                        // Connect timeout is 10 s; write and read timeouts are 40 s each.
                        okButder.connectTimeout(10L, TimeUnit.SECONDS);
                        okButder.writeTimeout(40L, TimeUnit.SECONDS);
                        okButder.readTimeout(40L, TimeUnit.SECONDS);
                        // Every call made through this client passes through RequestInterceptor.
                        okButder.addInterceptor(new RequestInterceptor());
                        //指定应用的网络访问协议强制为http 1.1
                        if ("com.netease.gl".equals(DeviceInfo.appId)) {
                            okButder.protocols(Arrays.asList(new Protocol[]{Protocol.HTTP_1_1}));
                        }
                        okButder.cookieJar(new CookieJarImpl());
                        // Security channel setup runs only for a debug app or a package name
                        // containing the SDK package fragment, and only when the device supports
                        // the channel; a null application skips it.
                        if (application != null && (AppUtils.isDebugApp(application) ||
                                application.getPackageName().contains("com.netease.epaysdk")) &&
                                SecurityUtils.supportsSecurityChannel(application)) {
                            // Cached channel value; its prefix must match ApiVersion.VERSION for
                            // it to be kept.
                            String securityChannel = SharedPrefsUtil.getStringConfig(application, "epaysdk_security_channel");
                            if (!TextUtils.isEmpty(securityChannel)) {
                                // 缓存的安全通道不属于当前版本时清空并重新初始化
                                if (securityChannel.startsWith(ApiVersion.VERSION)) {
                                    // Prefix matches the current version, so the cached channel is
                                    // kept and only an event is logged.
                                    EpayLog.logEvent("EP0136_P");
                                } else {
                                    // Stale value is blanked so it is never reused, then the
                                    // channel is initialized again.
                                    SharedPrefsUtil.putStringConfig(application, "epaysdk_security_channel", "");
                                    ConfigManager.init(application, "SecurityChannel");
                                }
                            } else {
                                // Nothing cached yet, so a channel is initialized.
                                ConfigManager.init(application, "SecurityChannel");
                            }
                        }
                        // SDK网络监测
                        dispatcher = new PendingReport();
                        NoOpCallback noOpCallback = new NoOpCallback();
                        // Metrics thread is created here but not started; it is started below only
                        // when config approves reporting.
                        dispatcher.owner = new MetricsThread(dispatcher, noOpCallback);
                        // TimingEventListener feeds per-call timing events to the metrics thread.
                        okButder.eventListener(new TimingEventListener(dispatcher.owner));
                        client = okButder.build();
                    }
                }
            }
            // 启动 SDK 服务端网络监测
            if (dispatcher != null) {
                // Runs on every getClient call, so reporting can still begin later once a usable
                // config is available, as long as the thread is not alive.
                Thread ownerThread = dispatcher.owner;
                boolean aliveThread = ownerThread != null && ownerThread.isAlive();
                if (!aliveThread) {
                    // A cached config is reused; a new one is cached only when parsed is true, so
                    // a failed parse is tried again on the next call.
                    NpmConfig npm = NpmConfig.instance;
                    if (npm == null) {
                        npm = new NpmConfig();
                        ConfigManager.instance.parseConfig("NEPNetPerformanceMonitorConfig", npm);
                        if (npm.parsed) {
                            NpmConfig.instance = npm;
                        }
                    }
                    boolean approvedPkg;
                    // A "*" entry approves any package; a null application or a missing whitelist
                    // disables reporting.
                    if ((application != null) && (npm.pkgWhiteList != null)) {
                        approvedPkg = npm.pkgWhiteList.contains("*") ||
                                npm.pkgWhiteList.contains(application.getPackageName());
                    } else {
                        approvedPkg = false;
                    }
                    // Even an approved package is excluded when the version blacklist contains the
                    // literal checked here.
                    boolean allowReport = approvedPkg && !((npm.sdkVersionBlackList != null) &&
                            npm.sdkVersionBlackList.contains("android7.9.6"));
                    if (allowReport) {
                        MetricsThread owner = dispatcher.owner;
                        if ((owner != null) && !owner.isAlive()) {
                            // The handler is built from the thread's looper, so the thread is
                            // started first.
                            owner.start();
                            owner.handler = new MetricsHandler(owner, owner.getLooper());
                        }
                        // Collector registration happens at most once; the PendingReport class
                        // lock guards the shared collector list.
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
            // Returned whether or not metrics are enabled; reporting state never changes how
            // requests are sent.
            return client;
        }
    }

    // 添加自定义请求头
    public static void addRequestHeaders(Request.Builder builder) {
        // Fresh random id per request; both callbacks read it back from this header as
        // clientRequestId.
        String requestId = UUID.randomUUID().toString();
        builder.addHeader("X-EpayReqestId", requestId);
        //加trans_id透传字段
        CustomerDataBus customerDataBus = DeviceInfo.customerData;
        if (!TextUtils.isEmpty(null)) {
            builder.addHeader("X-EPay-Tid", null);
            throw null;
        }

        // Cross id header is added only when a non-empty value exists.
        if (!TextUtils.isEmpty(DeviceInfo.getCrosId())) {
            String crosId = DeviceInfo.getCrosId();
            builder.addHeader("X-CrosId", crosId);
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
    public static <T> void doRequest(RequestTask2 httpTask, final FragmentActivity activity, @NonNull final ResponseHandler<T> callback, final int retry) {
        try {
            // Speed entry is closed by endEntry in the main-thread block of either callback; a
            // device-register retry calls doRequest and so startEntry again.
            SpeedTracker.getInstance().startEntry(httpTask.name);
            // Reset on every attempt, retries included.
            httpTask.startTime = System.currentTimeMillis();
            Request.Builder request = new Request.Builder();
            request.url(SdkConfig.buildUrl(httpTask.name));
            // Task kept as the tag so gsonConvert and onResponse can recover its json payload and
            // sessionId.
            request.tag(httpTask);
            addRequestHeaders(request);
            // A null activity gives a null application, which skips the security channel and makes
            // metrics approval false.
            ClientHolder.getClient(activity != null ? activity.getApplication() : null).newCall(request.build()).enqueue(new Callback() {

                // Held in this per-call callback object; a retry creates a new callback and reads
                // the ids again.
                public String serverRequestId, clientRequestId;

                @Override
                public void onFailure(Call call, IOException e) {
                    // Read lazily from the header set in addRequestHeaders.
                    if ((clientRequestId == null) && (call != null) && (call.request() != null)) {
                        clientRequestId = call.request().header("X-EpayReqestId");
                    }
                    String errorCode;
                    String errorMessage;
                    // gsonConvert throws IOExceptions whose message starts with "FC0004" for
                    // unusable bodies and onResponse routes them here, so they keep that code; any
                    // other IO error, e.g. a timeout, becomes FC0002.
                    if ((e.getMessage() != null) && (e.getMessage().startsWith("FC0004"))) {
                        errorMessage = "服务器返回数据有误";
                        errorCode = "FC0004";
                    } else {
                        errorCode = "FC0002";
                        errorMessage = "网络异常，请稍后再试";
                    }
                    String logMessage = String.format("onFailure: %s", errorCode);
                    DebugLog.postToHandler(Log.ERROR, "sdk_".concat("HttpClient"), DebugLog.formatMessage(logMessage));
                    // 每次重发最多2次
                    if ("FC0004".equals(errorCode) || "000001".equals(errorCode)) {
                        // Only device_regist.htm is retried, and at most twice: retryCount goes 0
                        // to 1 to 2, so the third FC0004 failure falls through to the error path.
                        boolean isDeviceRegisterApi = "device_regist.htm".equals(httpTask.name);
                        if (isDeviceRegisterApi && (httpTask.retryCount < 2)) {
                            DebugLog.logDebug("onFailure:retry http request");
                            httpTask.retryCount++;

                            try {
                                // Waits 300 ms on the OkHttp callback thread before re-enqueueing.
                                Thread.sleep(300L);
                            } catch (InterruptedException ex) {
                                EpayLog.reportError("EP0149", ex);
                                Thread.currentThread().interrupt();
                            }
                            //重新请求
                            doRequest(httpTask, activity, callback, retry);
                            // Returning skips the loading close and the callback; the reissued
                            // request handles both.
                            return;
                        }
                    }
                    // 取消loading
                    if (retry == 1) {
                        // Mode 1 calls scheduleRestart, mode 2 calls cancel, and mode 0 leaves
                        // loading untouched.
                        LoadingManager.getInstance().scheduleRestart(activity);
                    } else if (retry == 2) {
                        LoadingManager.getInstance().cancel(activity);
                    }

                    if (callback == null) {
                        return;
                    }
                    // Id copied before posting so the handler sees it on the main thread.
                    if (callback instanceof ResultCallback) {
                        ((ResultCallback) callback).clientRequestId = clientRequestId;
                    }

                    // On the main thread the failure reaches the caller only through the
                    // PayResultHandler; if ErrorReporter.logger is null the callback receives
                    // onResponseArrived and nothing more.
                    FragmentTracker.postToMainThread(() -> {
                        SpeedTracker.getInstance().endEntry(httpTask.name);
                        callback.onResponseArrived();
                        // Failure results carry a code and message but no data.
                        ResponseResult dataModel = new ResponseResult<>(errorCode, errorMessage);
                        DebugLog.logException("HttpClient onFailure", e);
                        ErrorHandler resultListener = ErrorReporter.logger;
                        if (resultListener != null) {
                            dataModel.clientRequestId = clientRequestId;
                            dataModel.serverRequestId = serverRequestId;
                            ((PayResultHandler) resultListener).handleResult(activity, dataModel, call.request(), null, callback, e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if ((clientRequestId == null) && (call != null) && (call.request() != null)) {
                        clientRequestId = call.request().header("X-EpayReqestId");
                    }
                    if (response.headers() != null) {
                        // Server id from the response header; it goes into the HttpException
                        // message and the result.
                        serverRequestId = response.header("X-Epay-RequestId");
                    }
                    int httpCode = response.code();
                    // Only 2xx bodies are parsed; e.g. 500 becomes FC0003 with message ending in
                    // 500.
                    boolean isHttpSuccess = httpCode >= 200 && httpCode < 300;
                    ResponseResult dataModel;
                    HttpException httpEx;
                    if (isHttpSuccess) {
                        try {
                            dataModel = gsonConvert(httpTask.name, response, callback);
                            httpEx = null;
                        } catch (IOException e) {
                            EpayLog.reportError("EP0148_P", e);
                            // A parse failure reuses onFailure so FC0004 handling and the
                            // device-register retry apply; this same callback object keeps the ids
                            // already read.
                            onFailure(call, e);
                            return;
                        }
                    } else {
                        dataModel = new ResponseResult<>("FC0003",
                                "网络异常，请稍后再试：" + httpCode);
                        // Carries the HTTP code and both request ids; it is later passed to the
                        // handler as the cause.
                        httpEx = new HttpException("httpErrorCode_" + httpCode + " serverRequestId_" + serverRequestId + " clientRequestId_" + clientRequestId);
                        String logMessage = String.format("Response Error url=%s, %s", httpTask.name, Log.getStackTraceString(httpEx));
                        DebugLog.postToHandler(Log.ERROR, "sdk_".concat("HttpClient"), DebugLog.formatMessage(logMessage));
                    }

                    // Original JSON payload recovered from the tag for the handler; it is null for
                    // tasks built from a JsonSource.
                    JSONObject reqMap = (
                            (
                                    response.request() != null
                            )
                                    && (
                                    response.request().tag() instanceof RequestTask2
                            )
                                    ? ((RequestTask2) response.request().tag()).json : null);
                    // 取消loading
                    if (retry == 1) {
                        LoadingManager.getInstance().scheduleRestart(activity);
                    } else if (retry == 2) {
                        LoadingManager.getInstance().cancel(activity);
                    }
                    if (callback == null) {
                        return;
                    }
                    if (callback instanceof ResultCallback) {
                        ((ResultCallback) callback).clientRequestId = clientRequestId;
                    }

                    // Result delivery is posted to the main thread, after loading has been closed
                    // on the callback thread.
                    FragmentTracker.postToMainThread(() -> {
                        SpeedTracker.getInstance().endEntry(httpTask.name);
                        if (callback != null) {
                            callback.onResponseArrived();
                        }
                        ErrorHandler resultListener = ErrorReporter.logger;
                        if (resultListener != null) {
                            dataModel.clientRequestId = clientRequestId;
                            dataModel.serverRequestId = serverRequestId;
                            // Non-2xx response: the handler receives the HttpException along with
                            // the FC0003 result.
                            if (httpEx != null) {
                                ((PayResultHandler) resultListener).handleResult(activity, dataModel, call.request(), reqMap, callback, httpEx);
                            } else {
                                ResponseHandler loadCallback = callback;
                                PayResultHandler responseDispatcher = (PayResultHandler) resultListener;
                                try {
                                    // Only "000000" counts as success and sends data to
                                    // callback.success, then the call result is reported; any
                                    // other code, including FC0004 and FC0006 produced by
                                    // gsonConvert, goes to handleResult with no exception.
                                    if (TextUtils.equals("000000", dataModel.operationResp)) {
                                        if (!TextUtils.isEmpty(null)) {
                                            CustomerDataBus customerDataBus = DeviceInfo.customerData;
                                        }
                                        loadCallback.success(activity, dataModel.data);
                                        PayResultHandler.reportCallResult(call.request(), dataModel);
                                    } else {
                                        responseDispatcher.handleResult(activity, dataModel, call.request(), reqMap, loadCallback, null);
                                    }
                                } catch (Exception e) {
                                    // Exceptions from success or the handler are reported and
                                    // swallowed, so they never propagate out of the main-thread
                                    // task.
                                    EpayLog.reportError("EP1823", e);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueueing the call is reported, loading is closed
            // with the same mode, and the callback is never invoked.
            EpayLog.reportError("EP0147_P", e);
            // 取消loading
            if (retry == 1) {
                LoadingManager.getInstance().scheduleRestart(activity);
            } else if (retry == 2) {
                LoadingManager.getInstance().cancel(activity);
            }
        }
    }

    /**
     * 请求，有loading状态
     */
    public static <T> void requestWithLoading(@NonNull String url, @NonNull JSONObject reqMap, boolean needEncryptAndSign,
                                              final FragmentActivity activity, @NonNull final ResponseHandler<T> callback) {
        // 显示当前loading
        LoadingManager.getInstance().show(activity, url);
        // 开始请求
        doRequest(new RequestTask2(url, needEncryptAndSign, reqMap, null), activity, callback, 1);
    }

    /**
     * 请求，loading状态可选
     */
    public static <T> void requestWithOptionalLoading(@NonNull String url, @NonNull JSONObject reqMap, boolean needEncryptAndSign,
                                                      final FragmentActivity activity, @NonNull final ResponseHandler<T> callback,
                                                      boolean showLoading) {
        // 显示当前loading
        if (showLoading) {
            // Loading is shown only when requested; mode 0 then leaves loading untouched when the
            // call ends.
            LoadingManager.getInstance().show(activity, url);
        }
        // 开始请求
        doRequest(new RequestTask2(url, needEncryptAndSign, reqMap, null), activity, callback, showLoading ? 1 : 0);
    }

    /**
     * @param childClassData  针对公共参数不是json的请求参数
     * @param loadingHookType 大于等于1时显示loading
     */
    public static void requestWithData(@NonNull String url, @NonNull JsonSource childClassData, boolean isEncrypted,
                                       final FragmentActivity activity, @NonNull final ResponseHandler callback,
                                       int loadingHookType) {
        // 显示当前loading
        if (loadingHookType >= 1) {
            // Loading is shown only when loadingHookType is 1 or more; the payload comes from the
            // JsonSource, so the task's json is null.
            LoadingManager.getInstance().show(activity, url);
        }
        // 开始请求
        doRequest(new RequestTask2(url, isEncrypted, null, childClassData), activity, callback, 1);
    }

    /**
     * 自定义类解析
     */
    @Keep
    @SuppressWarnings("unchecked")
    public static <T> ResponseResult gsonConvert(String url, Response response, @NonNull ResponseHandler<T> callback) throws IOException {
        // Returns null without reading the body when callback is null; otherwise returns a
        // ResponseResult or throws an IOException whose message starts with "FC0004:".
        String realData = null;
        if (callback == null) {
            return null;
        }

        String sign = "";
        MediaType convertor = MediaType.parse("application/json; charset=utf-8");
        ResponseBody responseBody = response.body();
        Request requestInfo = response.request();
        // The whole body is read once here; it cannot be read again afterwards.
        byte[] bodyBytes = responseBody.bytes();
        String key = new String(bodyBytes, "utf-8");

        try {
            // Envelope holds a Base64 payload under "msg" and its signature under "sign"; invalid
            // JSON leaves realData null and leads to the throw below.
            JSONObject object = new JSONObject(key);
            realData = object.optString("msg");
            sign = object.optString("sign");
        } catch (JSONException e) {
            EpayLog.reportError("EP0140_P", e);
            DebugLog.logDebug("error network response:".concat(key));
        }
        // E.g. a body of "{}" has an empty msg and throws "FC0004:{}".
        if ((realData == null) || (realData.length() == 0)) {
            EpayLog.logEvent("EP0141_P");
            throw new IOException("FC0004:".concat(key));
        }

        String realResponse = null;
        try {
            byte[] decodeData = Base64Codec.decode(realData);
            realResponse = new String(decodeData, "utf-8");
            JSONObject object = new JSONObject(realResponse);
            // Default key is kept only when the tag has no json and the url is device_regist.htm;
            // otherwise the key is derived from the request's sessionId, or from the response's
            // sessionId when the request has no json.
            String sharedKey = DeviceConstants.decodedString;
            if ((requestInfo != null) && (requestInfo.tag() != null) && (requestInfo.tag() instanceof RequestTask2)
                    && (((RequestTask2) requestInfo.tag()).json != null)) {
                sharedKey = CryptoUtil.deriveKey(((RequestTask2) requestInfo.tag()).json.optString("sessionId"));
            } else {
                if ((url != null) && (!url.contains("device_regist.htm"))) {
                    sharedKey = CryptoUtil.deriveKey(object.optString("sessionId"));
                }
            }
            //如果报文有错误码，则不校验签名
            if ("000000".equals(object.optString("operationResp"))) {
                // Signature is checked only on success replies; a mismatch replaces the body with
                // an FC0006 error so it can never reach callback.success.
                if (!sign.equals(CryptoUtil.sign(realData, sharedKey))) {
                    realResponse = String.format("{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}", "FC0006",
                            "服务端返回签名错误");
                }
            }
        } catch (Exception e) {
            EpayLog.reportError("EP0143_P", e);
            // Any decode, JSON or signing failure replaces the body with an FC0004 error instead
            // of throwing, so the caller still gets a parsed result.
            realResponse = String.format("{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}", "FC0004",
                    "服务器返回数据有误");
        }

        if (requestInfo.tag() != null) {
            DebugLog.logVerbose("==================Response==================\n url:" +
                    requestInfo.tag().toString() + "  \n body:" + realResponse);
            if (response.headers() != null) {
                DebugLog.logVerbose("X-Epay-RequestId: " + response.header("X-Epay-RequestId"));
            }
        }
        try {
            Gson gson = GsonUtil.gson;
            // Common fields are parsed first; data is then filled by the first source that
            // applies: onBodyJson, targetResponseClass, or the callback's generic type argument.
            ResponseResult<Object> commonModel = gson.getAdapter(ResponseResult.class).fromJson(realResponse);
            // 先使用onBodyJson
            T entity = callback.onBodyJson(realResponse);
            // A callback can parse the body itself; returning null falls through to the next
            // source.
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
                // The whole decoded JSON is parsed again as the data type, not a nested field.
                commonModel.data = gson.getAdapter(TypeToken.get(type)).fromJson(realResponse);
            }
            return commonModel;
        } catch (Exception e) {
            EpayLog.reportError("EP0150", e);
            // Parse errors become an FC0004-prefixed IOException, which onResponse sends to
            // onFailure.
            throw new IOException("FC0004:" + realResponse, e);
        }
    }
}
