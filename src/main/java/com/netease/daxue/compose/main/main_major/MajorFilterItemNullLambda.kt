/*
 * A function that ignores its argument and always returns null; the filter grid uses it as every
 * item's content type.
 */
package com.netease.daxue.compose.main.main_major

object MajorFilterItemNullLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
