/*
 * Loads the major search conditions into queryText, turning refreshing on while the request runs
 * and off when it completes.
 */
package com.netease.daxue.compose.main.main_major

import com.netease.daxue.app.PageStatus
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun MajorVM.requestSchoolSearchConditionCoroutine() {
    requestFlow { getMajorSearchConditions() }.onStart {
        refreshing.value = true
    }.onCompletion { refreshing.value = false }.collect {
        queryText.value = it.data
        // Only a null payload counts as failure; an empty list sets no level filter and raises no
        // error.
        if (queryText.value == null) {
            pageStatus.value = PageStatus.Error
        } else {
            // The first condition's name becomes the default "level" filter
            queryText.value?.getOrNull(0)?.name?.let { it1 -> searchParams.put("level", it1) }
        }
    }
}
