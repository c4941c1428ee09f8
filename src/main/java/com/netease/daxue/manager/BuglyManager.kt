/*
 * isInit is a bare flag with no logic here; onInit does no more than suspend on the application's
 * collectBuglyUserId call.
 */
package com.netease.daxue.manager

import android.app.Application

/**
 * Crash-report (Bugly) state of the app. PrivacyStrategyManager.initPrivacy sets up Bugly once and
 * then calls onInit, which keeps Bugly's user id in step with the signed-in user.
 */
object BuglyManager {
    var isInit = false

    suspend fun onInit(application: Application) {
        application.collectBuglyUserId()
    }
}
