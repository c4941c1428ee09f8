/*
 * A function that ignores its argument and always returns null.
 */
package com.netease.daxue.compose.main.main_major

object MajorFilterItem1NullLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
