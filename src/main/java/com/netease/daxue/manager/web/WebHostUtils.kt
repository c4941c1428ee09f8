/*
 * Holds process-wide helpers for the web layer: the Application instance, a single WebHostBridge,
 * and a lookup of the current process name. WebHostBridge answers the web SDK's host callbacks. It
 * builds report metadata, reads a cached object back from a file, preloads and loads images with
 * Glide, and creates NetworkRequestTask executors. It also stores results through WebCacheWriter.
 * Cache reads go through WebCacheReader and writes through WebCacheWriter, both tied to
 * EngineManager's app engine.
 */
package com.netease.daxue.manager.web

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.netease.core.util.ChannelReader
import com.netease.daxue.app.DXApplication
import com.netease.sdk.event.weview.ReportInfo
import com.netease.sdk.request.RequestTask
import com.tencent.bugly.crashreport.CrashReport
import analytics.events.DeviceIdentity
import webcore.EngineManager
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.RandomAccessFile
import webcache.WebCacheReader
import webcache.WebCacheWriter
import app.webview.WebPageHost
import webrequest.RequestExecutor

object WebHostUtils {
    private val TAG = WebHostUtils::class.java.simpleName
    /**
     * The !! throws NullPointerException on first access if DXApplication.instance has not been
     * set.
     */
    val application: Application by lazy {
        DXApplication.instance!!
    }

    val webHostBridge = WebHostBridge()

    /**
     * Scans running processes for this pid and retries on a miss. It makes five scans with a 10 ms
     * sleep between them (count 0 to 4). After the fifth miss it returns the package name. It
     * returns null only when the ActivityManager or its process list is unavailable.
     */
    fun getProcessName(): String? {
        val activityManager = application.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as? ActivityManager
        if (activityManager == null || activityManager.runningAppProcesses == null) {
            return null
        }
        var processName: String? = null
        var count = 0
        while (true) {
            for (info in activityManager.runningAppProcesses) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName
                    Log.i(TAG, "processName is $processName")
                    // This break only leaves the inner for loop. The non-empty check below then
                    // returns the name.
                    break
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName
            } else {
                Log.e(TAG, "getProcessName count is: $count")
            }
            try {
                if (count > 3) {
                    val threadName = Thread.currentThread().name
                    Log.e(TAG, "getProcessName count > 3 $threadName")
                    return application.packageName
                }
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            count++
        }
    }

    class WebHostBridge : WebPageHost {

        override fun getReportInfo(): ReportInfo {
            return ReportInfo().apply {
                channel = ChannelReader.getChannel(application)
                deviceId = DeviceIdentity.getDeviceId(application)
                dns = ""
                network = ""
                system = Build.VERSION.SDK_INT.toString()
                version = "2.0.3"
            }
        }

        /**
         * Reads the whole cache file into memory and keeps the bytes only if
         * WebCacheReader.isStale reports the file as current. The bytes are then deserialized with
         * Java object serialization. Any exception is printed and the method returns null, as it
         * also does when there is no cache file or the file is stale.
         */
        override fun getExtra(): Any? {
            var result: Any? = null
            val dataManager = WebCacheReader.getInstance(EngineManager.getInstance().appEngine)
            val paramManager = dataManager.cacheFile
            var httpContent: ByteArray? = null
            if (paramManager == null) {
                return null
            }
            val file = paramManager.getFile()
            if (file != null && file.exists()) {
                var randomAccessFile: RandomAccessFile? = null
                try {
                    randomAccessFile = RandomAccessFile(file, "r")
                    // The file length is truncated to Int.
                    val bytes = ByteArray(randomAccessFile.length().toInt())
                    randomAccessFile.read(bytes)
                    val deleteFile = WebCacheReader.isStale(file.name)
                    if (!deleteFile) {
                        httpContent = bytes
                    } else {
                        // A stale cache file is removed instead of being read
                        val type = "ne_web_halei_data"
                        if (!TextUtils.isEmpty(type)) {
                            paramManager.getFile()?.delete()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                } finally {
                    try {
                        randomAccessFile?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            if (httpContent != null) {
                var bis: ByteArrayInputStream? = null
                var sis: ObjectInputStream? = null
                try {
                    bis = ByteArrayInputStream(httpContent)
                    sis = ObjectInputStream(bis)
                    result = sis.readObject()
                } catch (error: Exception) {
                    error.printStackTrace()
                } finally {
                    try {
                        bis?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        sis?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return result
        }

        /**
         * This only warms Glide's cache for the URL; no view is loaded.
         */
        override fun setUrl(url: String?) {
            Glide.with(application)
                .load(url)
                .preload()
        }

        override fun loadImage(
            imageView: ImageView?,
            imageUrl: String?,
            defaultRes: Int
        ) {
            if (imageView == null) {
                return
            }
            Glide.with(application)
                .load(defaultRes)
                .load(imageUrl)
                .into(imageView)
        }

        /**
         * A null task gets a NoOpWebCallback; any other task gets a real network executor.
         */
        override fun createRequest(callback: RequestTask<*>?): RequestExecutor {
            return if (callback == null) {
                NoOpWebCallback()
            } else {
                NetworkRequestTask(callback)
            }
        }

        /**
         * The loading and refresh callbacks required by WebPageHost do nothing here.
         */
        override fun refresh() {}

        override fun showLoading() {}

        override fun hideLoading() {}

        override fun attachWebView(webView: WebView?) {
            // Enables Bugly's JavaScript monitoring for this web view.
            CrashReport.setJavascriptMonitor(webView, true)
        }

        override fun onResult(result: Any?) {
            // Without an app engine, the result is dropped.
            val appEngine = EngineManager.getInstance().appEngine ?: return
            try {
                val type = "ne_web_halei_data"
                // Null results are never stored, and nothing is written unless
                // WebCacheWriter.canWrite allows it. Save errors are printed rather than thrown.
                if (!TextUtils.isEmpty(type) && result != null && WebCacheWriter.canWrite(appEngine)) {
                    WebCacheWriter.instance.store.save(result)
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }

        override fun onCreate() {}

        override fun onDestroy() {}

        override fun onResume() {}
    }
}
