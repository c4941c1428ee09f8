/*
 * Forwards every log call to a replaceable delegate and prefixes each tag with "HCL_". Until the
 * delegate is assigned, calls go to NoOpLogger and are dropped.
 */
package com.netease.core.util

object HclLogger : Logger2 {
    var delegate: Logger2 = NoOpLogger

    override fun logError(tag: String, msg: String, e: Throwable?) {
        delegate.logError("HCL_$tag", msg, e)
    }

    override fun i(tag: String, msg: String) {
        delegate.i("HCL_$tag", msg)
    }

    override fun d(tag: String, msg: String) {
        delegate.d("HCL_$tag", msg)
    }

    override fun v(tag: String, msg: String) {
        delegate.v("HCL_$tag", msg)
    }
}
