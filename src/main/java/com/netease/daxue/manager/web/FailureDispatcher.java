/*
 * Runnable that, when run, delivers a stored request failure to that request's callback as an
 * error message; it does nothing if the request has no callback.
 */
package com.netease.daxue.manager.web;

import com.netease.cm.core.failure.Failure;
import com.netease.sdk.request.RequestTask;

public final class FailureDispatcher implements Runnable {
    public final Failure failure;
    public final RequestTask request;

    public FailureDispatcher(RequestTask requestTask, Failure failure) {
        this.request = requestTask;
        this.failure = failure;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RequestTask requestTask = this.request;
        if (requestTask.getCallback() != null) {
            // A null failure still reaches the callback, as onError(null).
            requestTask.getCallback().onError(this.failure != null ? this.failure.getMessage() : null);
        }
    }
}
