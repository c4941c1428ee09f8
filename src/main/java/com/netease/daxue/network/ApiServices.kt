/*
 * Top-level forwarders: getApiService and apiService both return ApiFlows.getApiService(), and
 * requestFlow passes its requester on to ApiFlows.requestFlow unchanged.
 */
package com.netease.daxue.network

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.Flow

/** The shared Retrofit service. */
fun getApiService(): ApiService = ApiFlows.getApiService()

fun apiService(): ApiService = ApiFlows.getApiService()

/** See [ApiFlows.requestFlow]. */
fun <T> requestFlow(requester: suspend ApiService.() -> ApiBase<T>?): Flow<ApiBase<T>> =
    ApiFlows.requestFlow(requester)
