/*
 * Runs one-time app start-up when the first activity is created. It sets up activity tracking, the
 * HTTP client factory and the SDK initializer, then configures the web engine with its offline
 * packages and WebView pre-creation, and finally starts privacy setup.
 * PrivacyStrategyManager.initialized is set before any of this work, so later onActivityCreated
 * calls skip it; the other lifecycle callbacks are empty. The order matters: the WebView data
 * directory suffix comes before any WebView can exist, and the engine is marked inited and given
 * its bridge before pre-creation.
 */
package com.netease.daxue

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.webkit.WebView
import app.offline.OfflineConfigManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import config.AppHolder
import cache.FileCacheHelper
import com.netease.core.util.HclLogger
import com.netease.daxue.app.DXApplication
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.daxue.manager.web.WebHostUtils
import com.netease.sdk.offline.OffLineResManager
import com.netease.sdk.service.InitService
import http.HttpClientFactory
import http.OkHttpClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.ActivityLifecycleTracker
import lifecycle.GalaxyInitializer
import log.SdkLogger
import sdk.DefaultSdkInitializer
import sdk.SdkHolder
import webcore.EngineManager
import websdk.WebSdkFlags
import webview.WebPreCreator
import java.io.File

class AppInitializer : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Logged for every created activity, together with the thread name, which shows repeated
        // or off-main-thread calls.
        HclLogger.v(
            "PrivacyStrategyManager",
            "init() " + PrivacyStrategyManager.initialized + " " + Thread.currentThread().name
        )
        // Initialisation runs only once, on the first created activity
        if (!PrivacyStrategyManager.initialized) {
            // The flag is set first, so later activities never rerun this block, even if a step
            // below throws.
            PrivacyStrategyManager.initialized = true
            // Double-checked creation: the outer check skips the lock, and the inner one, under
            // the class lock, lets only one GalaxyInitializer be created and added as a listener.
            if (GalaxyInitializer.instance == null) {
                synchronized(GalaxyInitializer::class.java) {
                    if (GalaxyInitializer.instance == null) {
                        GalaxyInitializer.instance = GalaxyInitializer()
                        // A tracker that already exists is reused and not registered with the
                        // application a second time.
                        if (ActivityLifecycleTracker.instance == null) {
                            ActivityLifecycleTracker.instance = ActivityLifecycleTracker()
                            AppHolder.application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance)
                        }
                        ActivityLifecycleTracker.instance!!.listeners.add(GalaxyInitializer.instance!!)
                    }
                }
            }

            // The !! throws if DXApplication.instance is still unset when the first activity is
            // created.
            val dxApplication = DXApplication.instance!!
            // A factory that is already set is kept; OkHttpClientFactory is only the fallback
            // before init() runs.
            if (HttpClientFactory.factory == null) {
                HttpClientFactory.factory = OkHttpClientFactory(dxApplication)
            }
            HttpClientFactory.init()

            val sdkInitializer = SdkHolder.sdkInitializer
            // Only a DefaultSdkInitializer is initialised and started here; any other initializer
            // is left untouched.
            if (sdkInitializer is DefaultSdkInitializer) {
                sdkInitializer.init(WebHostUtils.application)
                sdkInitializer.start()
            }

            // Separate WebView data directory per process
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // A failure while setting the suffix is only printed, so the rest of start-up
                // still runs.
                try {
                    val processName = WebHostUtils.getProcessName()
                    // A WebView data directory suffix has to be set before the process creates any
                    // WebView, so this precedes the pre-create step below. The suffix is the
                    // process name that is logged.
                    WebView.setDataDirectorySuffix(processName + "")
                    Log.i("NewsWebView", "update webview directory suffix: $processName")
                    Log.i("NewsWebView", "PID : " + Process.myPid())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val engineManager = EngineManager.getInstance()
            val context = WebHostUtils.application
            // The engine manager's lock serialises this setup. If the engine is already inited, a
            // notice is logged, but the block below still runs again.
            synchronized(engineManager) {
                if (EngineManager.inited) {
                    val message = SdkLogger.formatMessage("NEWebCore is inited!")
                    val tag = "NEWEB_SDK " + "NEWebCore"
                    val logger = SdkHolder.sdkInitializer
                    logger.log(logger.logConfig, 5, tag, message)
                }
                val applicationContext = context.applicationContext
                engineManager.context = applicationContext
                applicationContext.startService(Intent(applicationContext, InitService::class.java))
                val filter = IntentFilter()
                filter.addAction("com.netease.sdk.web.LOAD_URL_ACTION")
                LocalBroadcastManager.getInstance(context)
                    .registerReceiver(OffLineResManager.LoadUrlReceiver(), filter)
                WebSdkFlags.enabled = false
                // inited is set last, after the context, service and receiver are in place, and
                // the pre-create check below relies on it.
                EngineManager.inited = true
            }
            // This bridge is the engine that the pre-create check tests for null.
            EngineManager.engine = WebHostUtils.webHostBridge
            // -Ddaxue.server (see DXApplication) also takes the offline-package list.
            EngineManager.getInstance().offlineListUrl = System.getProperty("daxue.server")?.takeIf { it.isNotEmpty() }
                ?.let { "$it/api/front/offline/list" } ?: "https://app.example/api/front/offline/list"
            // The cache path ends with a separator, so file names can be appended without adding
            // one.
            EngineManager.getInstance().cachePath =
                FileCacheHelper.getDir(WebHostUtils.application, "H5_Cache").path + File.separator
            EngineManager.getInstance().appName = "daxue(2.0.3)"
            EngineManager.getInstance().offlineEnabled = true

            // Pre-create a WebView once the engine is set up
            val preCreateManager = EngineManager.getInstance()
            // Pre-creates only when the engine and the inited flag are both set; otherwise an
            // error is logged and no WebView is made.
            if (EngineManager.engine != null && EngineManager.inited) {
                WebPreCreator.preCreate(null, null, preCreateManager.context, false)
            } else {
                SdkLogger.e(
                    "NEWebCore",
                    "\u8bf7\u5148\u521d\u59cb\u5316, \u5e76\u8bbe\u7f6e engine\u540e\u518d\u9884\u521b\u5efa webview!"
                )
            }
            EngineManager.getInstance().hostUrl = "https://app.example"
            // The config request is issued only after the offline list URL, cache path and offline
            // flag above have been set.
            OfflineConfigManager.getInstance().requestConfig()

            // initPrivacy runs on the calling thread, and initInThread runs on an IO-dispatcher
            // coroutine in a new scope that nothing here keeps or cancels.
            PrivacyStrategyManager.initPrivacy()
            CoroutineScope(Dispatchers.IO).launch { PrivacyStrategyManager.initInThread() }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    companion object {
        var instance: AppInitializer? = null
    }
}
