/*
 * Resets the enroll-school search history by storing the JSON of a newly constructed SearchHistory
 * under its DataStore key.
 */
package com.netease.daxue.compose.enroll_rate

import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.model.SearchHistory

fun clearHistoryCoroutine() {
    val searchHistory = SearchHistory()
    val searchHistoryJson = Gson().toJson(searchHistory)
    DataStoreUtil.setString("EnrollSchoolSearchHistoryList", searchHistoryJson)
}
