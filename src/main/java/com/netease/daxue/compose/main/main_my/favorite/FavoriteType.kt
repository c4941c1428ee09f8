/*
 * Codes 1 to 3 are set per constant rather than taken from ordinal, so reordering the entries
 * leaves them unchanged.
 */
package com.netease.daxue.compose.main.main_my.favorite

/**
 * The kinds of favorites: [code] is the focus type the server takes in focus/on, focus/off and
 * focus/list, [desc] the title of its tab on the favorites page.
 */
enum class FavoriteType(val code: Int, val desc: String) {
    SCHOOL(1, "院校"),
    MAJOR(2, "专业"),
    ARTICLE(3, "文章")
}
