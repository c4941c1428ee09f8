/*
 * Replaces the saved major search history with a newly constructed SearchHistory that Gson
 * serializes to JSON.
 */
package com.netease.daxue.compose.main.main_major

import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.model.SearchHistory

suspend fun clearSearchHistoryCoroutine() {
    val sh = SearchHistory()
    val json = Gson().toJson(sh)
    DataStoreUtil.setString("MajorSearchHistoryList", json)
}
