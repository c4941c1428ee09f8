/*
 * Keeps the crash reporter's user id in step with the current user, followed by an underscore and
 * the developer-settings flag.
 */
package com.netease.daxue.manager

import android.app.Application
import android.provider.Settings
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun Application.collectBuglyUserId() {
    UserManager.getUserFlow()
        .map { "${it?.userId}" }
        .distinctUntilChanged()
        .collect {
            CrashReport.setUserId(it + "_" + Settings.Global.getInt(contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0))
        }
}
