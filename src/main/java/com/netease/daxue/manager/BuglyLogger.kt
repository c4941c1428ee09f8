/*
 * Routes each Logger2 call straight to Bugly's BuglyLog at the matching level (error, debug, info,
 * verbose), passing tag, message and any throwable through unchanged.
 */
package com.netease.daxue.manager

import com.netease.core.util.Logger2
import com.tencent.bugly.crashreport.BuglyLog

object BuglyLogger : Logger2 {
    override fun logError(tag: String, msg: String, e: Throwable?) {
        BuglyLog.e(tag, msg, e)
    }

    override fun d(tag: String, msg: String) {
        BuglyLog.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        BuglyLog.i(tag, msg)
    }

    override fun v(tag: String, msg: String) {
        BuglyLog.v(tag, msg)
    }
}
