package com.netease.daxue.network

/** The shared Retrofit service, read as a property. */
val apiService: ApiService
    get() = ApiFlows.getApiService()
