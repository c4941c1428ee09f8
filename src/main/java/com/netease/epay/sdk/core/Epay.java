/*
 * Starts a payment session. It validates the context and the shared customer data; then
 * prepareLoading initialises process-wide state (app info, relegate checks, error codes, privacy
 * marker, network receiver, device uuid, reporting, listeners, database) and starts the "register"
 * controller with the caller's controller. Validation yields a flag: 1 continues setup, -2 means
 * the call came within 6000 ms of the last session start and is only logged, and any other value
 * sends an illegal-parameter result to the listener. Much of the setup writes static fields behind
 * null or loaded checks, so repeated calls reuse what earlier calls created.
 */
package com.netease.epay.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;

import app.pay.action.OrderPayAction;
import app.pay.action.PayListener;

import biz.BizType2;

import app.jsbridge.BridgeRegistry;

import com.netease.epay.logs.pacman.PacManAction;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.receiver.NetBroadCast;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.SharedPrefsUtil;
import com.netease.epay.sdk.base.util.TaskExecutor;

import app.config.BizTypes;

import app.controller.Controller;
import controller.ControllerMapHolder;
import app.controller.ControllerRegistry;

import app.db.DatabaseHolder;
import app.db.DatabaseSchema;
import app.db.DbHelper;
import app.db.Table;

import devicedata.DeviceInfo;
import devicedata.ErrorReporter;
import devicedata.SceneConfig;

import errorcode.ErrorCodeLoader;
import errorcode.ErrorCodeManager;

import app.flow.FlowController;
import app.flow.PayResultHandler;
import flow.SdkRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import legacy.EpaySchema;
import legacy.LegacyPayAction;
import app.hybrid.handler.FaceVerifyHandler;

import fensavia.FensaViaCrashGuard;
import fensavia.FensaViaExceptionGuard;
import fensavia.FensaViaSwitch;

import org.json.JSONObject;

import pacman.Stomach;

import privacy.PrivacyInit;

import crypto.relegate.RelegateCheck;
import crypto.relegate.RelegateChecker;

import app.report.AppContextHolder;
import app.report.PacManReporter;
import app.report.ReportPayload;

import request.RequestListener;

import result.PayResult2;

import app.speed.SpeedTracker;

import app.track.CommonParamsBuilder;
import app.track.TrackConfig;

@SuppressWarnings({"rawtypes"})
public class Epay {

    /**
     * 调用易付通。
     *
     * @param context         外部传过来的应用级Context
     * @param payListener     在负责进行数据通信的过程中充当监听的角色，也是进行回调主体的对象。
     */
    public static void startEpay(Context context, PayListener payListener, String interfaceSchema, String transInfo, boolean isPriorEndpoint) {
        // checkOrder records the order id and runs the argument checks; its flag picks the branch
        // in prepareLoading, and true marks this as a pay call that needs UI.
        int checkFlag = checkOrder(context, interfaceSchema);
        prepareLoading(context, payListener, checkFlag, BizTypes.BIZ_Epay, new OrderPayAction(transInfo, isPriorEndpoint), true);
    }

    // The order id is stored only when the call is not too frequent and the schema string is
    // non-empty. checkInitArgus then tests frequency again and stamps the new session start.
    public static int checkOrder(Context ctx, String interfaceSchema) {
        if (!isActionTooFrequent() && !TextUtils.isEmpty(interfaceSchema)) {
            DeviceInfo.getCustomerDataBus().orderId = interfaceSchema;
            DeviceInfo.getCustomerDataBus().originOrderId = interfaceSchema;
        }
        return checkClientArgus(ctx);
    }

    public static boolean isActionTooFrequent() {
        // abs makes a session start later than now count as well. With sessionStart 10000, now
        // 15000 gives 5000 < 6000, so the call is too frequent; now 16000 gives 6000, which
        // passes.
        return Math.abs(System.currentTimeMillis() - SceneConfig.sessionStart) < 6000;
    }

    @Keep
    public static int checkClientArgus(Context ctx) {
        // Returns -1 for a null context, otherwise whatever checkInitArgus returns (1, -1 or -2).
        if (ctx == null) {
            DebugLog.error("ctx is null");
            return -1;
        }
        return checkInitArgus();
    }

    @Keep
    public static int checkInitArgus() {
        if (isActionTooFrequent()) {
            EpayLog.logEvent("EP1812_P");
            DebugLog.error("last pay action has not finished,or action too frequent");
            return -2;
        }
        // The session start is stamped before the remaining checks, so even a call that then fails
        // with -1 blocks any further call for the next 6000 ms.
        SceneConfig.sessionStart = System.currentTimeMillis();
        if (TextUtils.isEmpty(DeviceInfo.getCustomerDataBus().timeStamp) || TextUtils.isEmpty(DeviceInfo.getCustomerDataBus().appPlatformId)) {
            EpayLog.logEvent("EP1813_P");
            DebugLog.error("one of the string args(timeStamp,orderPlatformId,appNam e,appVersion,appPlatformId) is null");
            return -1;
        }
        // An empty order platform id falls back to the app platform id, which the check above has
        // shown to be non-empty.
        if (TextUtils.isEmpty(DeviceInfo.getCustomerDataBus().orderPlatformId))
            DeviceInfo.getCustomerDataBus().orderPlatformId = DeviceInfo.getCustomerDataBus().appPlatformId;
        // Credentials must exist and pass their own validateData check; either failure gives -1.
        if (DeviceInfo.getCustomerDataBus().userCredentials == null || !DeviceInfo.getCustomerDataBus().userCredentials.validateData()) {
            EpayLog.logEvent("EP1814_P");
            DebugLog.error("ID(TOKEN) or COOKIE(COOKIE TYPE) or OUTER ACCOUNT ID is null");
            return -1;
        }
        return 1;
    }

    @Keep
    public static void prepareLoading(Context ctx, PayListener callback, int checkFlag, BizType2 bizType, Controller controller, boolean isPay) {
        // Without a context nothing can be set up; report the parameter error like flag -1 does.
        if (ctx == null) {
            reportIllegalParams(callback, bizType);
            return;
        }
        DeviceInfo.appId = ctx.getPackageName();
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = ctx.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
        } catch (Exception e2) {
            EpayLog.logError("EP0198", e2);
        }
        // appName stays null when the package lookup threw; the lookup failure is only logged.
        DeviceInfo.appName = (pm != null && ai != null) ? (String) pm.getApplicationLabel(ai) : null;

        DeviceInfo.appVersion = AppUtils.getAppVersionName(ctx);
        // run the relegate checks
        RelegateChecker checker = RelegateChecker.instance;
        // The checker list is built once per process, but each check's init runs again on every
        // call.
        if (checker.checkers == null) {
            checker.checkers = new ArrayList<>();
            checker.checkers.add(new FensaViaSwitch());
            checker.checkers.add(FensaViaCrashGuard.INSTANCE);
            checker.checkers.add(FensaViaExceptionGuard.INSTANCE);
        }
        for (RelegateCheck check : (ArrayList<RelegateCheck>) checker.checkers) {
            check.init(ctx);
        }
        //initSpeedModule
        SpeedTracker.getInstance().startTime = System.currentTimeMillis();
        //initErrorCodes
        ErrorCodeManager ecManager = ErrorCodeManager.getInstance();
        // While loaded is false, each call sets the context and queues another loader task on the
        // background executor.
        if (!ecManager.loaded) {
            ecManager.context = ctx.getApplicationContext();
            TaskExecutor.getInstance().execute(new ErrorCodeLoader(ecManager));
        }
        //tryShowAppPrivacy
        tryShowAppPrivacy(ctx);
        //launch report
        final CommonParamsBuilder builder = new CommonParamsBuilder();
        builder.tag = "NEPLaunch_release";
        builder.put("sdkVerCode", String.valueOf(8495));
        builder.put("hostPkg", DeviceInfo.appId);
        builder.put("biz", bizType.getName());
        PacManReporter.report(new ReportPayload(builder));

        // The connectivity receiver is created once and registered on the application context, so
        // it is not tied to the calling component's lifetime.
        if (NetBroadCast.instance == null) {
            NetBroadCast.appContext = ctx.getApplicationContext();
            NetBroadCast.instance = new NetBroadCast();
            NetBroadCast.appContext.registerReceiver(NetBroadCast.instance, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        if (checkFlag == 1) {
            LegacyPayAction payAction = new LegacyPayAction(callback);
            // The unmodifiable view is created once and wraps the mutable map, so later changes to
            // ControllerMapHolder.map still show through it.
            if (ControllerMapHolder.readOnlyMap == null) {
                ControllerMapHolder.readOnlyMap = Collections.unmodifiableMap(ControllerMapHolder.map);
            }
            Map<String, String> controllerMap = ControllerMapHolder.readOnlyMap;
            SdkRequestListener requestListener = new SdkRequestListener();
            DebugLog.info("SdkInit trigger");
            // device uuid, created once and kept in the preferences
            if (DeviceInfo.devUuid == null) {
                // The uuid is read from preferences once per process; when it is null or empty a
                // random UUID is generated and written back, so the same id is reused across
                // restarts.
                DeviceInfo.devUuid = SharedPrefsUtil.getStringConfig(ctx, "epaysdk_habo_dev_uuid_val");
            }
            String storedUuid = DeviceInfo.devUuid;
            if (storedUuid == null || "".equals(storedUuid)) {
                DeviceInfo.devUuid = UUID.randomUUID().toString();
                SharedPrefsUtil.putStringConfig(ctx, "epaysdk_habo_dev_uuid_val", DeviceInfo.devUuid);
            }
            String devUuid = DeviceInfo.devUuid;
            Context appContext = ctx.getApplicationContext();
            TrackConfig.packageName = ctx.getPackageName();
            PacManReporter.devUuid = devUuid;
            PacManReporter.enabled = true;
            AppContextHolder contextHolder = new AppContextHolder(appContext);
            HandlerThread handlerThread = Stomach.workerThread;
            // Only the first provider set is kept; later calls leave it in place.
            synchronized (Stomach.class) {
                if (Stomach.provider == null) {
                    Stomach.provider = contextHolder;
                }
            }
            PacManAction action = PacManReporter.uploadAction;
            Stomach.actionCache.put("EPAY_SDK", action);
            DeviceInfo.reset();
            SceneConfig.bizType = bizType;
            ErrorReporter.logger = PayResultHandler.instance;
            SparseArray<PayListener> callbacks = FlowController.callbacks;
            synchronized (FlowController.class) {
                // One listener per business code: a later call for the same bizType replaces the
                // earlier listener in the SparseArray.
                FlowController.callbacks.put(bizType.getCode(), payAction);
            }
            ControllerRegistry.controllerMap = controllerMap;
            RequestListener currentListener = HttpClient.requestListener;
            // The listener is replaced unless its class is exactly SdkRequestListener; a subclass
            // instance is replaced as well.
            if (currentListener == null || currentListener.getClass() != SdkRequestListener.class) {
                HttpClient.requestListener = requestListener;
            }
            ArrayList<DatabaseSchema> schemas = new ArrayList<>();
            schemas.add(new EpaySchema());
            HashMap tableMap = DatabaseHolder.instances;
            // databases are opened only when none of their tables is registered yet
            boolean alreadyRegistered = false;
            // If any table of any schema already has a holder, the open step below is skipped; the
            // labelled break leaves both loops at the first hit.
            check:
            for (DatabaseSchema schema : schemas) {
                for (Object table : schema.getTables()) {
                    if (tableMap.get(((Table) table).getName()) != null) {
                        alreadyRegistered = true;
                        break check;
                    }
                }
            }
            if (!alreadyRegistered) {
                for (DatabaseSchema schema : schemas) {
                    // Each schema gets one holder for the "EpaySdkDb" database opened at version
                    // 5, and every table name of that schema maps to it.
                    DatabaseHolder holder = new DatabaseHolder();
                    schema.getName();
                    schema.getVersion();
                    holder.database = new DbHelper(ctx, "EpaySdkDb", 5, schema).getReadableDatabase();
                    for (Object table : schema.getTables()) {
                        tableMap.put(((Table) table).getName(), holder);
                    }
                }
            }
            // 注册一个verify identity的Controller
            BridgeRegistry.register(FaceVerifyHandler.class, "verifyIdentity");
            // The options tell the register controller whether a UI is needed, that a cookie is
            // not required, and which data bus to use; BaseController's constructor reads the bus
            // from "customDataBus".
            JSONObject object = new JSONObject();
            JsonUtil.put("isNeedUI", isPay, object);
            JsonUtil.put("isMustCookie", false, object);
            JsonUtil.put("customDataBus", DeviceInfo.getCustomerDataBus(), object);
            ControllerRegistry.start("register", ctx, object, controller);
        } else if (checkFlag == -2) {
            // A too-frequent call is only logged; the listener receives no result.
            EpayLog.logEvent("EP1815_P");
        } else {
            reportIllegalParams(callback, bizType);
        }
    }

    private static void reportIllegalParams(PayListener callback, BizType2 bizType) {
        // In both branches the biz type reset (listener case) and JsonUtil.clearAll run. Only a
        // non-null listener gets the failed result with code FC1503, tagged with the requested
        // business code.
        if (callback != null) {
            SceneConfig.bizType = BizType2.ORIGINAL_BIZ;
            JsonUtil.clearAll();
            PayResult2 res = new PayResult2();
            res.bizCode = bizType.getCode();
            res.isSuccess = false;
            res.code = "FC1503";
            res.msg = "参数非法";
            callback.onResult(res);
        } else {
            JsonUtil.clearAll();
        }
    }

    private static void tryShowAppPrivacy(Context ctx) {
        // The marker is loaded from preferences when it is not in memory; once any marker exists
        // the method returns, so privacy init runs only when none was found.
        if (TextUtils.isEmpty(DeviceInfo.appNameValue)) {
            DeviceInfo.appNameValue = SharedPrefsUtil.getStringConfig(ctx, "epaysdk_privacy_permissions");
        }
        if (!TextUtils.isEmpty(DeviceInfo.appNameValue)) {
            return;
        }
        // The marker combines the app version, a fixed platform tag and the current time. It is
        // saved before PrivacyInit runs, so an init that throws is not retried on later calls.
        DeviceInfo.appNameValue = DeviceInfo.appVersion + ":android7.9.6:" + System.currentTimeMillis();
        SharedPrefsUtil.putStringConfig(ctx, "epaysdk_privacy_permissions", DeviceInfo.appNameValue);
        try {
            // The application context is cast to Application; a failed cast or a failing init is
            // caught and logged.
            PrivacyInit.init((Application) ctx.getApplicationContext());
        } catch (Exception e) {
            EpayLog.logException(null, e);
        }

    }
}
