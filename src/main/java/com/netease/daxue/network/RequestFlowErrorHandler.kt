/*
 * Emits an ApiBase built from -1, null and the default network error string.
 * DXApplication.instance must be set, because the !! throws otherwise.
 */
package com.netease.daxue.network

import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<ApiBase<T>>.RequestFlowErrorHandler(e: Throwable) {
    val msg = "==requestFow==catch==>" + Thread.currentThread().name
    // 将异常转换为失败结果发射
    val e = ApiBase<T>(-1, null, DXApplication.instance!!.getString(R.string.default_network_error))
    emit(e)
}
