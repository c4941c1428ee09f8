/*
 * Logging contract with an error level and three message levels; LogUtils sends errors through
 * HclLogger with a null throwable.
 */
package com.netease.core.util

interface Logger2 {
  fun logError(tag: String, msg: String, e: Throwable?)
  fun i(tag: String, msg: String)
  fun d(tag: String, msg: String)
  fun v(tag: String, msg: String)

  object LogUtils {
    fun logError(tag: String, msg: String) {
      HclLogger.logError(tag, msg, null)
    }
  }
}
