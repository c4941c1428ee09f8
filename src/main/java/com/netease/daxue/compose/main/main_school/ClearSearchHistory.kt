/*
 * Saves a default SearchHistory, serialized by Gson, over the stored school search history key.
 */
package com.netease.daxue.compose.main.main_school

import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.model.SearchHistory

fun clearHistory() {
    val key = "SchoolSearchHistoryList"
    DataStoreUtil.setString(key, Gson().toJson(SearchHistory()))
}
