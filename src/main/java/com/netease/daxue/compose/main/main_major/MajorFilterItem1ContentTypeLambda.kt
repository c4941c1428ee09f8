/*
 * Maps a grid index to a content type by applying the wrapped function to that list item.
 */
package com.netease.daxue.compose.main.main_major

class MajorFilterItem1ContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
