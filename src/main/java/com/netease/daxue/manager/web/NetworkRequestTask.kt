/*
 * Executes a web request task by turning it into an OkHttp request and enqueuing it on a shared
 * client that is registered in HttpClientFactory's map under a fixed key. The client is created
 * and stored on first use. App-wide headers are added first, then the task's own headers. Task
 * params go into the query string for every method. The asynchronous result is passed to a
 * ResponseDispatcher or FailureDispatcher through HttpClientFactory's scheduler.
 */
package com.netease.daxue.manager.web

import android.net.Uri
import http.HttpClientFactory
import cmhttp.OkHttpWrapper
import com.netease.cm.core.failure.Failure
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.HeaderInterceptor
import com.netease.sdk.request.RequestTask
import logging.Logger2
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import webrequest.RequestExecutor

class NetworkRequestTask(private val task: RequestTask<*>) : RequestExecutor {
    override fun execute() {
        Logger2.info("Request", task.toString())
        HttpClientFactory.init()
        val clients = HttpClientFactory.instance.clients
        var httpClient = clients["com.netease.cm.core"] as OkHttpWrapper?
        if (httpClient == null) {
            httpClient = OkHttpWrapper()
            clients["com.netease.cm.core"] = httpClient
        }
        val builder: Request.Builder = Request.Builder()
        // addHeader adds the app headers, while the task headers below use header(), which
        // replaces any app header with the same name.
        for ((key, value) in HeaderInterceptor.buildHeaders()) {
            builder.addHeader(key, value)
        }
        // The method check ignores case, so "GET" and "get" match. Any other method is sent as
        // POST.
        val isGet: Boolean = "get".equals(
            task.getMethod(),
            ignoreCase = true
        )
        val uriBuilder: Uri.Builder = Uri.parse(task.getUrl()).buildUpon()
        if (task.params != null) {
            for (key in task.params.keys) {
                // Only String keys with non-null values become query parameters. Values are turned
                // into text by string concatenation.
                if (key is String && task.params.get(key) != null) {
                    uriBuilder.appendQueryParameter(key as String?, "" + task.params.get(key))
                }
            }
        }
        if (task.getHeaders() != null) {
            for (key in task.getHeaders().keys) {
                if (key != null) {
                    builder.header(key, "" + task.getHeaders().get(key))
                }
            }
        }
        builder.url(uriBuilder.build().toString())
        var request: Request
        if (isGet) {
            request = builder.get().build()
        } else {
            // String data is sent as UTF-8 bytes. The type is form-urlencoded unless the task
            // supplies its own Content-Type header. Any other data type gets an empty form body.
            if (task.getData() is String) {
                var formType =
                    "application/x-www-form-urlencoded".toMediaTypeOrNull()
                if (task.getHeaders() != null && task.getHeaders().get("Content-Type") != null) {
                    formType =
                        task.getHeaders().get("Content-Type").toString().toMediaTypeOrNull()
                }
                request = builder
                    .post(
                        task.getData().toString().toByteArray(Charsets.UTF_8).toRequestBody(formType)
                    )
                    .build()
            } else {
                request = builder
                    .post(
                        FormBody.Builder().build()
                    )
                    .build()
            }
        }
        httpClient.newCall(request).enqueue(object : ApiFlows() {
            override fun onSuccess(t: Any) {
                // The success payload is cast to an OkHttp Response; any other type throws
                // ClassCastException here.
                val response: Response = t as Response
                HttpClientFactory.scheduler().schedule(ResponseDispatcher(task, response)).execute()
            }

            override fun onFailure(failure: Failure?) {
                HttpClientFactory.scheduler().schedule(FailureDispatcher(task, failure)).execute()
            }
        })
    }
}
