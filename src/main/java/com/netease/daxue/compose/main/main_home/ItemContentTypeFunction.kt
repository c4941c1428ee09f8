/*
 * Turns a per-item content-type function into an index lookup, so the index must lie within items.
 */
package com.netease.daxue.compose.main.main_home

class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
