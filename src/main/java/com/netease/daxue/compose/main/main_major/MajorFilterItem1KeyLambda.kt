/*
 * Maps a grid index to an item key by applying the wrapped function to that list item.
 */
package com.netease.daxue.compose.main.main_major

class MajorFilterItem1KeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
