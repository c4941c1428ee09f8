/*
 * A key function that returns null for every item passed in.
 */
package com.netease.daxue.compose.main.main_home

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
