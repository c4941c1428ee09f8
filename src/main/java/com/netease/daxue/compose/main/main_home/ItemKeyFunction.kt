/*
 * Maps an index to the key function's result for the item at that index.
 */
package com.netease.daxue.compose.main.main_home

class ItemKeyFunction(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
