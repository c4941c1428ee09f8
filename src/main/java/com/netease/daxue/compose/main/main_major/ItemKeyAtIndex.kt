/*
 * Maps a list index to whatever the key function returns for that item; an out-of-range index
 * throws.
 */
package com.netease.daxue.compose.main.main_major

class ItemKeyAtIndex(private val key: ((Any?) -> Any?), private val items : List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
