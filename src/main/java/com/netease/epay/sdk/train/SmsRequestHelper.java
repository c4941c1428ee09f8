/*
 * Wraps one BaseRequest: send passes its url, payload and target class to HttpClient and maps the
 * answer onto an IReceiver.
 */
package com.netease.epay.sdk.train;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.request.ResponseResult;
import app.request2.BaseRequest;
import com.netease.epay.sdk.base.network.HttpClient;

/** Sends one request (its url, payload and answer class) without loading and hands the answer to a receiver. */
public final class SmsRequestHelper {
    public final BaseRequest params;
    /**
     * Set by the caller before send; it is passed to HttpClient as the context.
     */
    public FragmentActivity activity;

    public SmsRequestHelper(BaseRequest params) {
        this.params = params;
    }

    public static SmsRequestHelper obtain(BaseRequest params) {
        return new SmsRequestHelper(params);
    }

    public void send(final IReceiver receiver) {
        HttpClient.requestWithOptionalLoading(params.getUrl(), params.toPayload(), false, activity, new BaseResult<Object>() {
            @Override
            public Class targetResponseClass() {
                return params.targetClass;
            }

            @Override
            public void success(FragmentActivity context, Object result) {
                // A null parsed result skips onSuccess, but onDone still runs after every
                // successful answer.
                if (result != null) {
                    receiver.onSuccess(result);
                }
                receiver.onDone();
            }

            @Override
            public boolean parseFailureBySelf(ResponseResult result) {
                // The receiver's return tells HttpClient whether the failure was dealt with;
                // IReceiver's default of true claims it.
                return receiver.onError(result);
            }
        }, false);
    }
}
