/*
 * Runnable that reads a response body as a string and hands it to the request callback's
 * onSuccess, turning any exception into onError with the response's status message; it does
 * nothing without a callback.
 */
package com.netease.daxue.manager.web;

import com.netease.sdk.request.RequestTask;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseDispatcher implements Runnable {
    public final RequestTask request;
    public final Response response;

    public ResponseDispatcher(RequestTask requestTask, Response response) {
        this.request = requestTask;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RequestTask requestTask = this.request;
        Response response = this.response;
        String str = null;
        try {
            if (requestTask.getCallback() != null) {
                RequestTask.Callback callback = requestTask.getCallback();
                ResponseBody body;
                // A null response or a missing body still reaches onSuccess, with null.
                if (response != null && (body = response.body()) != null) {
                    str = body.string();
                }
                callback.onSuccess(str);
            }
        } catch (Exception e) {
            requestTask.getCallback().onError(response != null ? response.message() : null);
        }
    }
}
