/*
 * Sets up process-wide configuration in AppHolder when the application object is constructed, then
 * in onCreate registers one activity lifecycle listener and a push callback. The init block runs
 * before onCreate, so AppHolder is filled before any component starts.
 */
package com.netease.daxue.app

import android.app.Application
import account.AccountProvider
import app.push.PushManager2
import com.netease.daxue.AppInitializer
import com.netease.daxue.network.ApiService
import com.netease.daxue.network.HeaderInterceptor
import com.netease.daxue.push.PushCallback
import config.AppHolder

class DXApplication : Application() {

    init {
        // Assigned first because the next statement reads it, and reading the lateinit instance
        // before this assignment throws.
        instance = this
        AppHolder.app = instance
        AppHolder.account = AccountProvider.instance
        AppHolder.version = "2.0.3"
        AppHolder.headerInterceptor = HeaderInterceptor.instance
        // -Ddaxue.server=http://host:port points the app at another server (the stand-in in stubs/appserver).
        AppHolder.baseUrl = System.getProperty("daxue.server")?.takeIf { it.isNotEmpty() } ?: "https://service.example"
        AppHolder.apiClass = ApiService::class.java
    }

    companion object {

        lateinit var instance: DXApplication
    }

    override fun onCreate() {
        super.onCreate()
        // 注册 Activity 生命周期监听，只注册一次
        if (AppInitializer.instance == null) {
            val callbacks = AppInitializer()
            // Storing the object before registering it makes the null check skip registration if
            // onCreate runs again.
            AppInitializer.instance = callbacks
            instance.registerActivityLifecycleCallbacks(callbacks)
        }

        // 设置推送回调对象
        PushManager2.getInstance().setCallback(PushCallback())
    }
}
