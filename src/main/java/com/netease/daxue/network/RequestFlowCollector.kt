/*
 * Runs one API call against getApiService() and emits the reply. A null reply throws
 * IllegalArgumentException, and code 101004 triggers UserManager.logout() before emitting.
 */
package com.netease.daxue.network

import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<ApiBase<T>>.RequestFlowCollector(requestAction: suspend ApiService.() -> ApiBase<T>?) {
    val result = getApiService().requestAction() ?: run {
        throw IllegalArgumentException("数据非法，获取响应数据为空")
    }
    if (101004 == result.code) {
        UserManager.logout()
    }

    // 无论结果码如何都将结果发射出去
    emit(result)
}
