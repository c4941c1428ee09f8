package com.netease.epay.sdk.train;

/** Gets the answer of a silent request. */
public interface IReceiver {
    void onSuccess(Object result);
}
