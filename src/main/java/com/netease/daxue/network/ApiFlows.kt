package com.netease.daxue.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import task.TaskCallback

/**
 * 网络请求扩展封装
 *
 */
open class ApiFlows : TaskCallback {
    companion object {
        @JvmStatic
        fun getApiService() = RetrofitHolder.getApiService() as APIServiceKt

        /**
         * The block runs on Dispatchers.IO. Any exception it throws is printed and ends the flow
         * instead of reaching the collector.
         */
        @JvmStatic
        fun <T> requestFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
            flow { block() }.flowOn(Dispatchers.IO).catch { it.printStackTrace() }
    }
}
