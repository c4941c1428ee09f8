/*
 * Holds back third-party SDK start-up until the user gives privacy consent, then runs it once per
 * process. Consent flags are read from DataStoreUtil when the object loads. onPrivacyAgreed stores
 * agreement and calls initPrivacy, which returns early until consent exists or once it has already
 * run. initPrivacy first sets up crash reporting, the login SDK and user state on the calling
 * thread. It then moves to an IO coroutine to build and start the vendor push channels, prune old
 * push entries, register push and resolve an OAID, which ends in reportDeviceInfo.
 */
package com.netease.daxue.manager.privacy

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.WebSettings
import analytics.events.DeviceIdentity
import analytics.events.GalaxyCore
import com.heytap.msp.push.HeytapPushManager
import com.netease.ASMPrivacyUtil
import com.netease.core.util.ChannelReader
import com.netease.core.util.CommonUtils
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.HclLogger
import com.netease.daxue.app.DXApplication
import com.netease.daxue.manager.BuglyLogger
import com.netease.daxue.manager.BuglyManager
import com.netease.daxue.manager.SwitchCache
import com.netease.daxue.manager.request
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.dialog.DialogListRequest
import com.netease.daxue.model.ApiBase
import com.netease.daxue.network.RetrofitHolder
import com.netease.daxue.push.PushManager
import com.netease.daxue.push.PushCallback
import com.netease.epay.sdk.base.datacoll.TrackLogger
import com.netease.loginapi.NEConfig
import com.netease.loginapi.NELoginAPIFactory
import com.netease.oauth.URSOauth
import com.netease.oauth.expose.WXAuthConfig
import com.tencent.bugly.crashreport.CrashReport
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import http.HttpClientFactory
import app.network.LogInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import oaid.OaidHelper
import oaid.OaidTimeoutTask
import pushchannel.HuaweiPushChannel
import pushchannel.OppoPushChannel
import pushchannel.PushChannel
import pushchannel.PushChannelGroupA
import pushchannel.VivoPushChannel
import pushchannel.XiaomiPushChannel
import app.push.PushManager2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import config.AppHolder
import java.text.ParseException
import java.text.SimpleDateFormat

object PrivacyStrategyManager {
    private const val TAG = "PrivacyStrategyManager"
    private const val PREFS_KEY_PRIVACY_AGREED = "privacy_dialog_is_agree"
    private const val PREFS_KEY_COLLECTION_DATA = "collection_data"

    /**
     * Resolved on first access and throws if DXApplication.instance is still null at that moment.
     */
    private val applicationLazy by lazy { DXApplication.instance!! }
    fun getApplication(): Application {
        return applicationLazy
    }

    /**
     * Both flags are read once, when the object is first touched. Later writes to the store by
     * other code are not seen; only onPrivacyAgreed updates both the field and the store.
     */
    var privacyAgreed = DataStoreUtil.getBoolean(PREFS_KEY_PRIVACY_AGREED, false)
    var collectionAllowed = DataStoreUtil.getBoolean(PREFS_KEY_COLLECTION_DATA, false)
    /**
     * Kept in memory and never reset here. Once it is true, every later initPrivacy call stops at
     * the guard.
     */
    var privacyInitialized = false

    /**
     * Set by AppInitializer when it runs its one-time start-up work on the first activity.
     */
    var initialized = false
    var dialogShown = false

    /**
     * Either stored flag counts as consent, so a device with only the collection flag set also
     * passes the initPrivacy guard.
     */
    fun isPrivacyAllowed(): Boolean {
        return privacyAgreed || collectionAllowed
    }

    /**
     * The flag is stored before initPrivacy runs, so agreement is kept even if initialization
     * throws partway.
     */
    fun onPrivacyAgreed() {
        privacyAgreed = true
        DataStoreUtil.setBoolean(PREFS_KEY_PRIVACY_AGREED, true)
        initPrivacy()
    }

    /**
     * Two independent IO jobs start inside an outer IO coroutine. Neither is awaited and no scope
     * is kept, so nothing here can cancel them or see their failures.
     */
    fun initInThread() {
        CoroutineScope(Dispatchers.IO).launch {
            HclLogger.v(TAG, "initInThread() ${Thread.currentThread().name}")
            CoroutineScope(Dispatchers.IO).launch {
                request()
            }
            CoroutineScope(Dispatchers.IO).launch {
                DialogListRequest.requestDialogList()
            }
        }
    }

    fun initPrivacy() {
        HclLogger.v(TAG, "initPrivacy() $privacyInitialized ${isPrivacyAllowed()} ${Thread.currentThread().name}   isBefore = ${SwitchCache.switchConfig?.switchInfo?.channel != 0}")
        // Both conditions are checked before the flag is set. A call made before consent leaves
        // privacyInitialized false, so a later call after consent still runs.
        if (privacyInitialized || !isPrivacyAllowed()) return
        privacyInitialized = true
        // BuglyManager.isInit is shared state, so crash reporting is set up here only when it has
        // not already been marked as initialized.
        if (!BuglyManager.isInit) {
            BuglyManager.isInit = true
            val context = DXApplication.instance!!
            val strategy = CrashReport.UserStrategy(context)
            strategy.setDeviceID(DeviceIdentity.getDeviceId(context))
            // The model is sent as "(BRAND/MODEL)"; for example, brand "Acme" and model "X1" give
            // "(Acme/X1)".
            strategy.setDeviceModel("(" + Build.BRAND + "/" + Build.MODEL + ")")
            strategy.setAppChannel(ChannelReader.getChannel(context))
            strategy.setAppVersion("2.0.3")
            strategy.setAppPackageName(context.packageName)
            CrashReport.setIsDevelopmentDevice(context, false)
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
            HclLogger.delegate = BuglyLogger
            // onInit runs on a GlobalScope coroutine, so it may still be running after initPrivacy
            // returns.
            GlobalScope.launch {
                BuglyManager.onInit(context)
            }
        }
        HclLogger.v(TAG, "initURSConfig()")
        // The AppHolder fields are set first because the builder and factory calls below read them
        // back from AppHolder.
        AppHolder.product = "YOUR_URS_PRODUCT"
        AppHolder.serverPublicKey = "30819f300d06092a864886f70d010101050003818d003081890281810093f49ea88d2238fc8f4d912e2e6c95439e83f47c35f59298b112eb4099a57d338d92378614559041b3b414a3f29dd080de5519a81b0ca7d39425e706fb0aa2a3d7fbd923320d32da34e43d585a5b1b61d0f6e2df70f47d2c8b84121a45b99e41568e934b5d7a41e6b6b342b99859d2481461e3407dcf7ce3485446499038deb70203010001"
        AppHolder.clientPrivateKey = "YOUR_URS_CLIENT_PRIVATE_KEY"
        HclLogger.v("LoggingInterceptor", "initURSConfig()")
        val builder = NEConfig.NEConfigBuilder()
        builder.product(AppHolder.product).ursServerPublicKey(AppHolder.serverPublicKey).ursClientPrivateKey(AppHolder.clientPrivateKey)
        NELoginAPIFactory.setHttpDnsEnable(AppHolder.product, true)
        // Reads AppHolder.context, which this object never assigns.
        NELoginAPIFactory.createAPI(AppHolder.context, true, builder.build())
        URSOauth.setup(AppHolder.product, WXAuthConfig("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET"))

        // analytics collection stays disabled until the user has agreed
        val collectDisabled = !isPrivacyAllowed()
        GalaxyCore.enabled = collectDisabled
        GalaxyCore.instance?.isDebug = collectDisabled

        // Each first initialization takes one of these two branches, so user state is either
        // refreshed or logged out.
        if (UserManager.isLoggedIn()) {
            UserManager.refreshUserInfo()
        } else {
            UserManager.logout()
        }
        // Everything below runs off the calling thread and is not awaited. initPrivacy returns
        // before the push channels or the OAID are ready.
        CoroutineScope(Dispatchers.IO).launch {
            HclLogger.v(TAG, "initPrivacy.scope() ${Thread.currentThread().name}")
            val pushManager = PushManager2.getInstance()
            val applicationContext = DXApplication.instance!!.applicationContext
            DeviceIdentity.getDeviceId(DXApplication.instance!!.applicationContext)
            TrackLogger.logInfo("b", "初始化")
            pushManager.context = applicationContext
            // The labeled block lets a failed callback creation skip channel building and pruning
            // with return@init. The guard, start and OAID steps after the block still run.
            run init@{
                if (pushManager.pushCallback == null) {
                    try {
                        pushManager.setCallback(PushCallback::class.java.newInstance())
                    } catch (e: Throwable) {
                        TrackLogger.logError("b", "callback newInstance error")
                        e.printStackTrace()
                        return@init
                    }
                }
                val channels = ArrayList<PushChannel>()
                // pendingList is assigned before any channel is added. Channels are then added to
                // the same list object, so pendingList ends up holding every one of them.
                pushManager.pendingList = channels
                // Each flag test is independent, so several channels can be queued in one run, in
                // the order tested here.
                if (PushManager2.hasMaskedFlag(2)) {
                    channels.add(PushChannelGroupA(applicationContext))
                }
                if (PushManager2.hasMaskedFlag(8)) {
                    val shouldUseMIUIPush = MiPushClient.shouldUseMIUIPush(applicationContext)
                    // Added when MIUI push reports it is usable, or when the manufacturer matches
                    // case-insensitively, so "XIAOMI" also qualifies.
                    if (shouldUseMIUIPush || "Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
                        channels.add(XiaomiPushChannel(applicationContext))
                    }
                }
                if (PushManager2.hasMaskedFlag(16)) {
                    // EMUI API level 9+ and, if installed, HMS core 20401300+
                    var huaweiSupported: Boolean
                    // The system property is read through reflection. Any failure, including an
                    // empty value that fails toInt, counts as unsupported. A value of "8" gives
                    // false and "10" gives true.
                    try {
                        val systemProperties = Class.forName("android.os.SystemProperties")
                        huaweiSupported = (systemProperties.getDeclaredMethod("get", String::class.java)
                            .invoke(systemProperties, "ro.build.hw_emui_api_level") as String).toInt() >= 9
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        huaweiSupported = false
                    }
                    val packageManager = applicationContext.packageManager
                    // A missing package throws NameNotFoundException and keeps the property
                    // result. An installed package can only lower it: level 10 with versionCode
                    // 20401299 gives false.
                    try {
                        val packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0)
                        if (packageInfo != null && huaweiSupported) {
                            huaweiSupported = packageInfo.versionCode >= 20401300
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    if (huaweiSupported) {
                        channels.add(HuaweiPushChannel(applicationContext))
                    }
                }
                if (PushManager2.hasMaskedFlag(64)) {
                    // Both vendor checks catch Throwable and treat any error as unsupported, so
                    // one failing SDK does not stop the other channels.
                    val supportPush = try {
                        HeytapPushManager.isSupportPush(applicationContext)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                    if (supportPush) {
                        channels.add(OppoPushChannel(applicationContext))
                    }
                }
                if (PushManager2.hasMaskedFlag(128)) {
                    val support = try {
                        PushClient.getInstance(applicationContext).isSupport()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                    if (support) {
                        channels.add(VivoPushChannel(applicationContext))
                    }
                }
                // drop stored push entries keyed by a date older than 30 days
                val prefs = applicationContext.getSharedPreferences("sp_push", 0)
                pushManager.prefs = prefs
                val editor = prefs.edit()
                val all = prefs.all
                if (all != null) {
                    for (entry in all.entries) {
                        val key = entry.key
                        TrackLogger.logInfo("b", "deleteOverTime key = $key")
                        try {
                            // A key that is not in yyyy-MM-dd form throws ParseException and is
                            // kept. Dated keys are parsed at local midnight and removed once they
                            // are more than 2,592,000,000 ms old.
                            val date = SimpleDateFormat("yyyy-MM-dd").parse(key)
                            if (System.currentTimeMillis() - date.time > 30L * 24 * 60 * 60 * 1000) {
                                TrackLogger.logInfo("b", "deleteOverTime key = " + (System.currentTimeMillis() - date.time))
                                editor.remove(key)
                            }
                        } catch (e: ParseException) {
                            TrackLogger.logError("b", "deleteExpireMsg exception")
                            e.printStackTrace()
                        }
                    }
                }
                // The editor collects removals during the loop, and apply writes them all in one
                // asynchronous commit at the end.
                editor.apply()
            }

            val guardManager = PushManager2.getInstance()
            TrackLogger.logInfo("b", "setGuardcfg")
            val guardChannels = guardManager.pendingList
            // Only the first PushChannelGroupA in the list gets setGuardcfg, and only while flag 2
            // is set. This happens before any channel's startPush call below.
            if (guardChannels != null && guardChannels.size != 0 && PushManager2.hasMaskedFlag(2)) {
                for (channel in guardChannels) {
                    if (channel is PushChannelGroupA) {
                        channel.setGuardcfg()
                        break
                    }
                }
            }

            val startManager = PushManager2.getInstance()
            TrackLogger.logInfo("b", "startPush")
            val startChannels = startManager.pendingList
            // Channels start in insertion order. If the init block returned early, pendingList was
            // not reassigned in this run and holds whatever it had before.
            if (startChannels != null && startChannels.size != 0) {
                for (channel in startChannels) {
                    channel.startPush()
                }
            }
            PushManager2.getInstance().lastState = 4
            PushManager.enabled = true
            PushManager.registerPush()
            // Adds a LogInterceptor to the shared HttpClientFactory instance and builds the
            // client.
            HttpClientFactory.getInstance().addInterceptor(LogInterceptor()).build()

            // Starts as an empty string, so skipping the lookup (isMiliaoChannel true or a null
            // context) falls into the isEmpty branch below.
            var oaid: String? = ""
            val context: Context? = getApplication()
            if (!ASMPrivacyUtil.isMiliaoChannel()) {
                val helper = OaidHelper.Holder.instance
                if (context != null) {
                    helper.context = context.applicationContext

                    // 1. 首先从本地缓存中读取OAID
                    helper.oaid = helper.readCachedOaid()
                    // requestOaid gets no callback, so the read on the next line takes whatever
                    // the helper holds at that moment, which may still be empty.
                    if (TextUtils.isEmpty(helper.oaid)) {
                        Log.i("OAID_SERVICE", "getOAID（） 缓存没拿到有效OAID   请求API获取: ")
                        helper.requestOaid(context, null)
                    }

                    oaid = helper.oaid
                }
            }
            // A null or empty OAID takes the callback path, where PrivacyLogSink is queued; any
            // other value is reported straight away.
            if (TextUtils.isEmpty(oaid)) {
                val application: Application? = getApplication()
                val callback = PrivacyLogSink()
                if (!ASMPrivacyUtil.isMiliaoChannel()) {
                    val helper = OaidHelper.Holder.instance
                    if (application != null) {
                        helper.context = application.applicationContext
                        Log.i("OAID_SERVICE", "getOaidFromApi（）, Thread: ${Thread.currentThread()}")

                        oaid = helper.readCachedOaid()
                        if (TextUtils.isEmpty(oaid)) {
                            helper.pending.add(callback)

                            // 开启一个新线程来请求
                            if (!helper.requesting) {
                                // requesting is checked once outside the lock to skip locking when
                                // a request is already running. It is checked again inside, so
                                // only one caller submits an OaidRequest and schedules its
                                // timeout.
                                synchronized(OaidHelper.lock) {
                                    if (!helper.requesting) {
                                        // 标记状态
                                        helper.requesting = true

                                        Log.i(
                                            "OAID_SERVICE",
                                            "getOaidFromApi（）, 开启新线程 请求API"
                                        )

                                        // 开启线程获取OAID
                                        helper.executor.submit(
                                            helper.OaidRequest(
                                                application,
                                                callback
                                            )
                                        )

                                        // 超时检测
                                        val timeoutTask = OaidTimeoutTask(callback)
                                        helper.timeoutTask = timeoutTask
                                        // The timeout task is stored on the helper and posted to
                                        // its handler to run after 5000 ms.
                                        helper.handler.postDelayed(
                                            timeoutTask,
                                            5000L
                                        )
                                    }
                                }
                            }
                        } else {
                            // A second cache read can succeed where the first did not, and in that
                            // case the value is reported directly without a request.
                            reportDeviceInfo(oaid)
                        }
                    }
                }
            } else {
                reportDeviceInfo(oaid)
            }
        }
    }

    fun reportDeviceInfo(oaid: String?) {
        // The flag is stored, so once a report gets a 200 response, every later call returns here,
        // including after app restarts.
        val reportedAdSuccess = DataStoreUtil.getBoolean("REPORTED_AD_SUCCESS", false)
        if (reportedAdSuccess) return
        val application = getApplication()
        // Null identifiers become "", so every key in params is always present.
        val deviceId = DeviceIdentity.getDeviceId(application) ?: ""
        val imei = DeviceIdentity.getImei(application) ?: ""
        val oaid = oaid ?: ""
        val mac = DeviceIdentity.getMacAddress(application) ?: ""
        val ua = getUa()
        val channelName = ChannelReader.getChannel(application) ?: ""
        val appUA = CommonUtils.getUserAgent()

        val params = mapOf(
            "deviceId" to deviceId,
            "imei" to imei,
            "oaid" to oaid,
            "mac" to mac,
            "ua" to ua,
            "platform" to "android",
            "channelName" to channelName,
            "userAgent" to appUA
        )
        // If getApiService returns null, no request is sent and the success flag stays unset.
        val call = RetrofitHolder.getApiService()?.reportDaxueAdd(params)
        call?.enqueue(object : Callback<ApiBase<Any>> {
            override fun onResponse(call: Call<ApiBase<Any>>, response: Response<ApiBase<Any>>) {
                val body = response.body()
                // Only a body code of 200 marks success. Other codes, a null body or a failed call
                // leave the flag false, so the next call reports again.
                if (body != null && body.code == 200) {
                    DataStoreUtil.setBoolean("REPORTED_AD_SUCCESS", true)
                }
            }

            // Failures are ignored; the report is retried only when reportDeviceInfo is called
            // again.
            override fun onFailure(call: Call<ApiBase<Any>>, t: Throwable) {

            }

        })


    }

    private fun getUa(): String {
        var ua: String? = ""
        try {
            try {
                ua = WebSettings.getDefaultUserAgent(getApplication())
            } catch (e: Exception) {
                // Falls back to the JVM http.agent property when the WebView lookup throws.
                ua = System.getProperty("http.agent")
            }
            val sb = StringBuffer()
            // If both sources give null, ua!! throws. The outer catch swallows it, and the
            // function returns "".
            for (element in ua!!) {
                if (element.code > 31 && element.code < 127) {
                    sb.append(element)
                } else {
                    sb.append(String.format("\\u%04x", element.code))
                }
            }
            return sb.toString()
        } catch (ignored: Exception) {
        }
        return ua ?: ""
    }
}
