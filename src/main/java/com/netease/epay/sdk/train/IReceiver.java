/*
 * A callback base: only onSuccess must be written, while onError defaults to handled and onDone to
 * doing nothing.
 */
package com.netease.epay.sdk.train;

import app.request.ResponseResult;

/** Gets the answer of a request sent through SmsRequestHelper. */
public abstract class IReceiver<T> {
    /**
     * SmsRequestHelper calls this only with a non-null result.
     */
    public abstract void onSuccess(T result);

    /** A refusal; true when handled here (the default: a silent request leaves the page as it is). */
    public boolean onError(ResponseResult result) {
        return true;
    }

    /** After a successful answer. */
    public void onDone() {
    }
}
