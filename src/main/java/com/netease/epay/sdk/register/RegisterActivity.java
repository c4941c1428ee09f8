/*
 * Runs the SDK's start-up work on a transparent screen and then registers the device. In a
 * debuggable app, initPage first runs compatibility checks; if they produce warnings, it reports
 * them and shows a message whose callback calls initSdk, otherwise initSdk runs at once. initSdk
 * fills the config cache from the database, starts device registration and asks the server about
 * the local configs. The success callback of that config query sets up crash, native crash, ANR
 * and block monitoring. initSdk also prepares the data tracking statics and sends any cached
 * tracking files. The registration callback closes this screen through the controller registered
 * under "register".
 */
package com.netease.epay.sdk.register;

import app.core.AppTargetSdkCheck;
import app.core.CompatCheck;
import app.core.CompatReport;
import app.core.MinSdkCheck;
import app.core.TextHelper;
import app.core.WarningInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import app.addcard.StringUtil;

import com.netease.ASMPrivacyUtil;
import okhttp3.OkHttpClient;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.datacoll.DataPointBatcher;
import com.netease.epay.sdk.base.datacoll.DataPointBuilder;
import com.netease.epay.sdk.base.datacoll.DataSendTask;
import com.netease.epay.sdk.base.datacoll.DiskDataSendTask;
import com.netease.epay.sdk.base.db.DataSupport;
import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.qconfig.ISyncCallBack;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.messenger.R;

import ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.ResponseResult;

import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.flow.FlowController;

import config.KaolaConfig;
import config.BizConfig;
import config.ConfigManager;
import config.ConfigObj;
import config.ConfigSyncHandler;
import config.CrashConfig;

import app.db.DatabaseHolder;
import app.db.Table;

import app.debug.LooperPrinterHook;

import app.speed.SpeedTracker;
import app.config.RequestParamsBuilder;
import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.BusinessDataPoint;
import app.track.DataTracker;
import app.track.CommonParamsBuilder;

import store.ItemRegistry;

import belvaren.BelvaRen;
import app.debug.HookCallback;

import selfcheck.SelfChecker;
import selfcheck.SelfCheckConfig;

import crash.CrashMonitor;
import crash.CrashHook;
import crash.AnrHook;
import crash.BlockHook;
import crash.CrashListener;

import sdkinfo.SdkInfo;
import app.config5.AosConfig;
import register.DeviceParamsProvider;
import register.EmptyResultCallback;

public class RegisterActivity extends SdkActivity {
    public static final int defaultIndex = 0;

    @Override
    public final void onBackPressed() {
        // The controller is looked up under the same "register" key whose bus initSdk uses. When
        // none is registered, a back press does nothing and the screen stays open, since the
        // superclass method is not called.
        DeviceRegisterController controller = (DeviceRegisterController) ControllerRegistry.getController("register");
        if (controller != null) {
            String code = ErrorConstant.CUSTOM_CODE.USER_ABORT.getCode();
            String msg = ErrorConstant.CUSTOM_CODE.USER_ABORT.getMsg();
            // A 000000 code closes the screen, with RESULT_OK when it can return a result; any
            // other code ends the whole flow through FlowController.finishWithError.
            if ("000000".equals(code)) {
                controller.exitByCallback(new ControllerResult(code, msg, null, this));
                if (!isFinishing()) {
                    if (AppUtils.canStartForResult(this))
                        setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                FlowController.finishWithError(code, msg);
            }
        }
    }

    @Override
    public final void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);

        ApplicationInfo appInfo = getApplicationInfo();
        // The compatibility checks run only when FLAG_DEBUGGABLE is set in the application flags;
        // other builds go straight to initSdk at the end of this method.
        if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Context applicationContext = getApplicationContext();
            // 初始化并执行兼容性检查
            ArrayList<CompatCheck> items = ItemRegistry.items;
            // ItemRegistry.items is a shared static list. Clearing it first means this start runs
            // exactly these two checks, whatever an earlier start left in it.
            items.clear();
            Context appContext = applicationContext.getApplicationContext();
            items.add(new AppTargetSdkCheck(appContext));
            items.add(new MinSdkCheck(appContext));
            CompatReport report = new CompatReport();
            for (CompatCheck compatCheck : items) {
                compatCheck.check(report);
            }
            // 获取结果摘要并清理
            StringBuilder msgBuilder = new StringBuilder();
            // Each warning becomes one line of the summary. With no warnings the summary is empty,
            // which skips both the report and the message below.
            ArrayList<WarningInfo> warningMsgs = report.warnings;
            for (WarningInfo warningMsg : warningMsgs) {
                msgBuilder.append(warningMsg.toString()).append("\n");
            }
            warningMsgs.clear();

            String checkerSummary = msgBuilder.toString();

            if (!TextUtils.isEmpty(checkerSummary)) {
                ReportPayload.Builder payloadBuilder = new CommonParamsBuilder();
                payloadBuilder.action = "HostCheckerSummary";
                payloadBuilder.content = checkerSummary;
                PacManReporter.report(new ReportPayload(payloadBuilder));
            }

            // 如果有风险信息，显示提示并延迟 initSdk
            if (!TextUtils.isEmpty(checkerSummary)) {
                EpayLog.logEvent("EP1819");
                JsonUtil.showFragment(
                        OnlyMessageFragment.newInstance(null, checkerSummary, null, (title, content) -> {
                            initSdk();
                        }),
                        this
                );
                DebugLog.log("HostCheckerSummary");
                return;
            }
        }

        // 无风险提示时直接初始化
        initSdk();
    }


    public final void initSdk() {

        boolean mustCookie = false;
        boolean isNeedLoading = true;
        // These defaults match DeviceRegisterController's JSON defaults (no cookie required,
        // loading shown) and apply when the intent lacks the extras.
        if (getIntent() != null) {
            mustCookie = getIntent().getBooleanExtra("isMustCookie", false);
            isNeedLoading = getIntent().getBooleanExtra("isNeedLoading", true);
        }
        // init sdk info
        SdkInfo.Builder sdkInfo = new SdkInfo.Builder();
        sdkInfo.version = "android7.9.6";
        // isPre holds the environment flag for the toast switch below; the SdkInfo builder keeps
        // the same value.
        boolean isPre = sdkInfo.isPre = SdkConfig.isPreEnv();
        SdkInfo.current = sdkInfo;
        if (isPre) {
            ToastUtil.isDebug = true;
        }

        DebugLog.log("Replace DeviceId start");
        HttpClient.requestWithData("replace_device_id.htm", new DeviceParamsProvider(this), false, this, new EmptyResultCallback(), 0);

        // 首次使用时从数据库读取默认配置项
        ConfigManager configManager = ConfigManager.instance;
        ConcurrentHashMap<String, ConfigObj> configs = configManager.cache;
        // The cache is filled only while it is empty. Each default key gets a ConfigObj built from
        // its default value, then overwritten by the database row with the same id, if one exists.
        // The object goes into the cache either way, so every default key ends up present even
        // when the query finds nothing.
        if (configs.size() == 0) {
            for (Map.Entry<String, String> entry : ConfigManager.defaultConfigs.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ConfigObj configObj = new ConfigObj(key, value);
                Table table = configObj.table;
                Object keyValue = table.getIdColumn().getValue(configObj);
                if (keyValue != null) {
                    String selection = table.getIdColumn().getName() + "=?";
                    String[] selectionArgs = {keyValue.toString()};
                    DatabaseHolder holder = (DatabaseHolder) DatabaseHolder.instances.get(table.getName());
                    // The query selects by the id column with a bound argument, and only the first
                    // matching row is read.
                    Cursor cursor = holder.database.query(table.getName(), null, selection, selectionArgs, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                DataSupport.fillFromCursor(table, cursor, configObj);
                            }
                        } catch (Exception e) {
                            EpayLog.logException("EP0103_P", e);
                        } finally {
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                    }
                }
                configs.put(key, configObj);
            }
        }
        configManager.kaolaConfig = (KaolaConfig) configManager.parseConfig("epaysdk_aos_configs_json", new KaolaConfig());

        //埋点注册
        SpeedTracker tracker = SpeedTracker.getInstance();
        tracker.currentPage = this.getPackageName();
        BizConfig bizConfig = new BizConfig();
        configManager.parseConfig("NEPSpeedBizTypeListConfig", bizConfig);
        tracker.pageConfig = bizConfig;

        // Registration uses the bus registered under "register" and reports to callback below,
        // which closes this screen. The two intent flags are passed straight through.
        DeviceRegister deviceRegister = new DeviceRegister(this, ControllerRegistry.getBus("register"), callback);
        deviceRegister.mustCookie = mustCookie;
        deviceRegister.needLoading = isNeedLoading;
        deviceRegister.execute();

        RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.prepare();
        // build(null) yields the base request parameters; the list of local config keys and hashes
        // is added to them below before query_config.data is sent.
        JSONObject baseParams = builder.build(null);
        // Runs when the config query succeeds. The whitelist decision and the monitor config are
        // made once, guarded by CrashMonitor.initialized. The install step after it runs on every
        // success in which monitoring is enabled and a context exists.
        ISyncCallBack syncCallback = new ISyncCallBack() {
            @Override
            public void success(KaolaConfig aosConfig) {
                if (CrashMonitor.instance == null) {
                    CrashMonitor.instance = new CrashMonitor();
                }
                CrashMonitor cm = CrashMonitor.instance;
                Context context = RegisterActivity.this;
                if (!cm.initialized) {
                    CrashConfig config = new CrashConfig();
                    ConfigManager.instance.parseConfig("NEPCrashMangerWhiteListKey", config);
                    // Monitoring is enabled only if the host package is on the whitelist and the
                    // SDK version string is not on the version blacklist. A missing whitelist
                    // disables it, and a missing blacklist allows every version. Example: a listed
                    // package with a null blacklist gives enabled true, while an unlisted package
                    // gives false whatever the blacklist holds.
                    boolean inWhiteList = false;
                    if (context != null && config.whiteList != null) {
                        String pkg = context.getPackageName();
                        inWhiteList = config.whiteList.contains(pkg);
                    }
                    boolean notBlacklisted = true;
                    if (inWhiteList) {
                        if (config.sdkVersionBlackList != null) {
                            notBlacklisted = !config.sdkVersionBlackList.contains("android7.9.6");
                        } else {
                            notBlacklisted = true; // 黑名单为空表示全版本生效
                        }
                    }
                    cm.enabled = inWhiteList && notBlacklisted;
                    // Even when enabled, a config is built only if at least one of the four
                    // monitors is switched on. All four share a single Reporter listener.
                    if (cm.enabled && (config.javaCrashEnabled || config.nativeCrashEnabled || config.anrEnabled || config.blockEnabled)) {
                        SelfCheckConfig.Builder builder = SelfCheckConfig.Builder.create();
                        // 所有监控使用统一的 CrashListener
                        CrashListener.Reporter listener = new CrashListener.Reporter(cm, config);
                        // Each monitor fills one slot of SelfCheckConfig: java crash uses extra,
                        // native crash uses dispose, ANR uses care and block uses level. A monitor
                        // that is switched off has its slot's flag cleared.
                        if (config.javaCrashEnabled) {
                            SelfCheckConfig checkConfig = builder.cfg;
                            checkConfig.extraEnabled = true;
                            checkConfig.extraSource = new CrashHook("java_crash", config, cm.reporter);
                            checkConfig.extraListener = listener;
                        } else {
                            builder.cfg.extraEnabled = false;
                        }
                        if (config.nativeCrashEnabled) {
                            SelfCheckConfig checkConfig = builder.cfg;
                            checkConfig.disposeEnabled = true;
                            checkConfig.disposeSource = new CrashHook("native_crash", config, cm.reporter);
                            checkConfig.disposeListener = listener;
                        } else {
                            builder.cfg.disposeEnabled = false;
                        }
                        if (config.anrEnabled) {
                            SelfCheckConfig checkConfig = builder.cfg;
                            checkConfig.careEnabled = true;
                            checkConfig.careSource = new AnrHook("anr", config);
                            checkConfig.careListener = listener;
                        } else {
                            builder.cfg.careEnabled = false;
                        }
                        if (config.blockEnabled) {
                            SelfCheckConfig checkConfig = builder.cfg;
                            checkConfig.levelEnabled = true;
                            checkConfig.levelSource = new BlockHook();
                            // For block monitoring the configured threshold becomes intervalMs,
                            // which the install step reads back as BelvaRen.timeoutMs.
                            checkConfig.intervalMs = config.blockThreshold;
                        } else {
                            builder.cfg.levelEnabled = false;
                        }
                        if (SelfChecker.instance == null) {
                            SelfChecker.instance = new SelfChecker();
                        }
                        // The built config is kept in the checker's listener field, which the
                        // install step below reads back and casts to SelfCheckConfig.
                        SelfChecker.instance.listener = builder.cfg;
                    }
                    // initialized is set even when monitoring ends up disabled, so later
                    // successful syncs skip the whitelist check and keep the first decision.
                    cm.initialized = true;
                }
                if (cm.enabled && context != null) {
                    if (SelfChecker.instance == null) {
                        SelfChecker.instance = new SelfChecker();
                    }
                    SelfChecker checker = SelfChecker.instance;
                    Context applicationContext = context.getApplicationContext();
                    // If no config was stored, for instance because monitoring is enabled but all
                    // four monitors are off, a fresh builder config is used instead.
                    if (checker.listener == null) {
                        checker.listener = SelfCheckConfig.Builder.create().cfg;
                    }
                    SelfCheckConfig checkConfig = (SelfCheckConfig) checker.listener;
                    // Each enabled slot is started with the application context rather than the
                    // activity, together with that slot's source and listener.
                    if (checkConfig.extraEnabled) {
                        checker.jsonStore.init(applicationContext, checkConfig.extraSource, checkConfig.extraListener);
                    }
                    if (checkConfig.disposeEnabled) {
                        checker.netStore.start(applicationContext, checkConfig.disposeSource, checkConfig.disposeListener);
                    }
                    if (checkConfig.careEnabled) {
                        checker.hashStore.init(applicationContext, checkConfig.careSource, checkConfig.careListener);
                    }
                    if (checkConfig.levelEnabled) {
                        LooperPrinterHook belvaRen = checker.idStore;
                        // idStore is declared as a LooperPrinterHook, so this test only rules out
                        // null. After install, the interval and a HookCallback wrapping the hook
                        // are stored in BelvaRen's static fields.
                        if (belvaRen instanceof LooperPrinterHook) {
                            belvaRen.install(applicationContext, checkConfig.levelSource, checkConfig.levelListener);
                            long interval = ((SelfCheckConfig) checker.listener).intervalMs;
                            HookCallback hookCallback = new HookCallback(belvaRen);
                            BelvaRen.timeoutMs = interval;
                            BelvaRen.reporter = hookCallback;
                        }
                    }
                    // hooksInstalled is set after every pass that reaches here, including passes
                    // where no slot was enabled.
                    cm.hooksInstalled = true;
                }
            }
        };
        ConfigSyncHandler syncHandler = new ConfigSyncHandler(configManager, syncCallback);
        // 上报本地各配置项的 key 与 hash
        JSONArray configQuery = new JSONArray();
        ConcurrentHashMap<String, ConfigObj> configMap = configManager.cache;
        for (Map.Entry<String, ConfigObj> item : configMap.entrySet()) {
            if (item.getValue() != null) {
                JSONObject query = new JSONObject();
                try {
                    query.put("configKey", item.getValue().key);
                    query.put("configValueHash", item.getValue().hash);
                } catch (JSONException e) {
                    EpayLog.logException("EP0156_P", e);
                }
                configQuery.put(query);
            }
        }
        try {
            baseParams.put("configQuery", configQuery);
        } catch (JSONException e) {
            EpayLog.logException("EP0157", e);
        }
        HttpClient.requestWithOptionalLoading("query_config.data", baseParams, false, this, syncHandler, false);

        // 埋点模块初始化
        AosConfig hubbleConfig = (AosConfig) ConfigManager.instance.parseConfig(
                "NEP_Batch_Hubble_Config", new AosConfig());
        // A batch size of 6 and localOnly false apply only when parseConfig returns null;
        // otherwise both come from the parsed config's batchSize and batchHubbleEnabled.
        int batchSize = 6;
        boolean localOnly = false;
        if (hubbleConfig != null) {
            batchSize = hubbleConfig.batchSize;
            localOnly = hubbleConfig.batchHubbleEnabled;
        }

        // 埋点 key：正式/预发环境不同
        String hubbleKey = SdkConfig.isPreEnv()
                ? "YOUR_HUBBLE_PRE_APP_KEY" : "YOUR_HUBBLE_APP_KEY";

        // 配置 DataTracker
        DataTracker.localOnly = localOnly;
        DataTracker.pointClass = BusinessDataPoint.class;

        Context applicationContext = this.getApplicationContext();

        // 缓存目录
        if (DataPointBatcher.cacheDir == null) {
            File externalFilesDir = applicationContext.getApplicationContext().getExternalFilesDir(null);
            if (externalFilesDir == null) {
                externalFilesDir = applicationContext.getApplicationContext().getFilesDir();
            }
            String cachePath;
            if (externalFilesDir != null) {
                StringBuilder pathBuilder = new StringBuilder().append(externalFilesDir.getAbsolutePath());
                String separator = File.separator;
                cachePath = TextHelper.concat(pathBuilder, separator, "epaysdkdc_") + separator;
            } else {
                cachePath = null;
            }
            DataPointBatcher.cacheDir = cachePath;
        }

        // 通用常量
        HashMap<String, String> commonConstants = DataPointBuilder.commonConstants;
        // The constants are filled only while the map holds fewer than 10 entries. One fill puts
        // at least 13 keys, so later calls skip this block and keep the first session UUID.
        if (commonConstants.size() < 10) {
            DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
            commonConstants.put("dataType", "e");
            commonConstants.put("sdkType", "Android");
            commonConstants.put("appKey", hubbleKey);
            commonConstants.put("sessionUuid", UUID.randomUUID().toString());

            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo pi = null;
            try {
                // If the package info lookup fails, the stack trace is printed and appVersion is
                // stored as null.
                pi = pm.getPackageInfo(applicationContext.getPackageName(), 16384);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            commonConstants.put("appVersion", pi != null ? pi.versionName : null);
            commonConstants.put("appChannel", applicationContext.getPackageName());
            commonConstants.put("devicePlatform", "Android");
            commonConstants.put("deviceOs", "Android");
            commonConstants.put("deviceOsVersion", Build.VERSION.RELEASE);
            commonConstants.put("deviceModel", Build.MODEL);
            commonConstants.put("deviceManufacturer", Build.MANUFACTURER);
            if (displayMetrics != null) {
                // deviceResolution holds the display density, not a pixel size; the pixel sizes go
                // in screenWidth and screenHeight.
                commonConstants.put("deviceResolution", String.valueOf(displayMetrics.density));
                commonConstants.put("screenWidth", String.valueOf(displayMetrics.widthPixels));
                commonConstants.put("screenHeight", String.valueOf(displayMetrics.heightPixels));
            }
            String carrier = "";
            // The carrier is read only on API level P or lower and only when READ_PHONE_STATE is
            // granted; otherwise deviceCarrier is stored as an empty string.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                        String IMSI = ASMPrivacyUtil.getSubscriberId2();
                        // Without a subscriber id, the SIM operator code is used instead, and only
                        // when the SIM state is ready. When an id exists, its prefix decides. A
                        // code that matches none of the listed values leaves the carrier empty,
                        // and any exception resets it to empty.
                        if (IMSI == null) {
                            if (TelephonyManager.SIM_STATE_READY != manager.getSimState()) {
                                carrier = "";
                            } else {
                                String simOperator = ASMPrivacyUtil.getSimOperator2();
                                if (simOperator == null) {
                                    carrier = "";
                                } else if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                                    carrier = "中国移动";
                                } else if (simOperator.equals("46001")) {
                                    carrier = "中国联通";
                                } else if (simOperator.equals("46003")) {
                                    carrier = "中国电信";
                                }
                            }
                        }
                        if (IMSI != null) {
                            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                                carrier = "中国移动";
                            } else if (IMSI.startsWith("46001")) {
                                carrier = "中国联通";
                            } else if (IMSI.startsWith("46003")) {
                                carrier = "中国电信";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        carrier = "";
                    }
                }
            }
            commonConstants.put("deviceCarrier", carrier);
            commonConstants.put("localeLanguage", Locale.getDefault().getLanguage());
        }

        // appKey 与批量大小（静态设置）
        DataSendTask.appKey = hubbleKey;
        DataPointBatcher.batchSize = batchSize;
        DataTracker.appKey = hubbleKey;
        DataTracker.debugLog = false;

        // HTTP 客户端超时
        OkHttpClient.Builder clientBuilder =
                new OkHttpClient.Builder();
        // The tracker's HTTP client allows 20 seconds to connect and write and 15 seconds to read.
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20L, TimeUnit.SECONDS);
        DataTracker.client = clientBuilder.build();

        // 扫描缓存目录上报残留文件
        if (DataPointBatcher.cacheDir != null) {
            File cacheDir = new File(DataPointBatcher.cacheDir);
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                File[] cacheFiles = cacheDir.listFiles();
                if (cacheFiles != null && cacheFiles.length > 0) {
                    new DiskDataSendTask().execute(cacheFiles);
                }
            }
        }
    }

    /**
     * Registration callback for the UI path. Success reports 000000 with this activity to the
     * controller and closes the screen, setting RESULT_OK when it can return a result. Nothing
     * happens when no controller is registered.
     */
    public final DeviceRegister.DeviceRegisterCallback callback = new DeviceRegister.DeviceRegisterCallback() {
        @Override
        public void onSuccess() {
            DeviceRegisterController controller = (DeviceRegisterController) ControllerRegistry.getController("register");
            if (controller != null) {
                controller.exitByCallback(new ControllerResult("000000", null, null, RegisterActivity.this));
                if (RegisterActivity.this != null && !RegisterActivity.this.isFinishing()) {
                    if (AppUtils.canStartForResult(RegisterActivity.this) && RegisterActivity.this instanceof RegisterActivity)
                        RegisterActivity.this.setResult(Activity.RESULT_OK);
                    RegisterActivity.this.finish();
                }
            }
        }

        @Override
        public void onFailure(ResponseResult clientResponse) {
            DeviceRegisterController controller = (DeviceRegisterController) ControllerRegistry.getController("register");
            if (controller != null) {
                String code = clientResponse.operationResp;
                String msg = clientResponse.detailMsg;
                // A failure response that still carries 000000 is handled like success and closes
                // the screen. Any other code ends the whole flow through
                // FlowController.finishWithError.
                if ("000000".equals(code)) {
                    controller.exitByCallback(new ControllerResult(code, msg, null, RegisterActivity.this));
                    if (RegisterActivity.this != null && !RegisterActivity.this.isFinishing()) {
                        if (AppUtils.canStartForResult(RegisterActivity.this) && RegisterActivity.this instanceof RegisterActivity)
                            RegisterActivity.this.setResult(Activity.RESULT_OK);
                        RegisterActivity.this.finish();
                    }
                } else {
                    FlowController.finishWithError(code, msg);
                }
            }
        }
    };
}
