/*
 * Builds one Retrofit instance lazily on the first getApiService call, wraps its ApiService in
 * LocalApiService, and returns that same service on later calls. The OkHttp client gets 15-second
 * timeouts, the interceptor from AppHolder and, when the daxue.server property is set, a
 * host-rewriting interceptor. AppHolder.application, interceptor and baseUrl must all be set
 * before the first call.
 */
package com.netease.daxue.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import config.AppHolder

class RetrofitHolder {
    companion object {
        val instance = RetrofitHolder()
        @Volatile
        private var retrofit: Retrofit? = null
        private var apiService: ApiService? = null

        @JvmStatic
        fun getApiService(): ApiService? {
            if (apiService == null) {
                if (retrofit == null) {
                    // The null check is repeated inside the lock, so two threads that both pass
                    // the outer check build the client only once.
                    synchronized(com.netease.daxue.network.RetrofitHolder::class.java) {
                        if (retrofit == null) {
                            val client = OkHttpClient.Builder()
                                .connectTimeout(15, TimeUnit.SECONDS)
                                .readTimeout(15, TimeUnit.SECONDS)
                                .writeTimeout(15, TimeUnit.SECONDS)
                            // If there is no application, a NullPointerException is thrown before
                            // retrofit is assigned. Retrofit stays null and the next call tries
                            // again.
                            if (AppHolder.application != null) {
                                client.addInterceptor(AppHolder.interceptor!!)
                            } else {
                                throw NullPointerException(
                                    "mApplication is null"
                                )
                            }
                            // -Ddaxue.server (see DXApplication) also takes the ad report, whose
                            // ApiService address is the absolute https://report.example.
                            System.getProperty("daxue.server")?.toHttpUrlOrNull()?.let { server ->
                                client.addInterceptor { chain ->
                                    val request = chain.request()
                                    // Only requests to report.example are redirected. Scheme, host
                                    // and port come from daxue.server, while path and query stay
                                    // the same. For example, an http server on port 8080 turns
                                    // report.example/x?y=1 into that host over http on port 8080,
                                    // still with /x?y=1.
                                    if (request.url.host != "report.example") chain.proceed(request)
                                    else chain.proceed(request.newBuilder().url(request.url.newBuilder()
                                        .scheme(server.scheme).host(server.host).port(server.port).build()).build())
                                }
                            }
                            retrofit = Retrofit.Builder().client(client.build())
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl(
                                    AppHolder.baseUrl
                                        ?: throw NullPointerException("mApplication is null")
                                )
                                .build()
                        }
                    }
                }
                // If retrofit is still null, apiService stays null and the method returns null.
                apiService = retrofit?.create(ApiService::class.java)?.let { LocalApiService(it) }
            }
            return apiService
        }
    }
}
