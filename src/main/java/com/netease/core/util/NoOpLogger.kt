/*
 * Logger2 implementation whose methods do nothing; HclLogger uses it as the default delegate, so
 * logging stays silent until a real logger is set.
 */
package com.netease.core.util

object NoOpLogger : Logger2 {
    /**
     * Uppercase hex digits, indexed by nibble value 0 to 15.
     */
    @JvmField
    val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    override fun logError(tag: String, msg: String, e: Throwable?) {
    }

    override fun i(tag: String, msg: String) {
    }

    override fun d(tag: String, msg: String) {
    }

    override fun v(tag: String, msg: String) {
    }
}
