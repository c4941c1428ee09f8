package com.netease.daxue.network

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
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
        fun getApiService(): ApiService = RetrofitHolder.getApiService() as ApiService

        @JvmStatic
        fun apiService(): ApiService = getApiService()

        val apiService: ApiService
            @JvmName("apiServiceInstance")
            get() = getApiService()

        /**
         * The requester runs on Dispatchers.IO. Whatever it throws ends the flow with one
         * failure result (code -1) instead of reaching the collector.
         */
        @JvmStatic
        fun <T> requestFlow(requester: suspend ApiService.() -> ApiBase<T>?): Flow<ApiBase<T>> =
            flow { RequestFlowCollector(requester) }
                .flowOn(Dispatchers.IO)
                .catch { RequestFlowErrorHandler(it) }
    }
}
