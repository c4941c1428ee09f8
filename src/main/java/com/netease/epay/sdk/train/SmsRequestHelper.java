package com.netease.epay.sdk.train;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.payment.model.OrderResult;
import app.request.ResponseResult;
import app.sms.SmsParams;
import com.netease.epay.sdk.base.network.HttpClient;

/** Asks the server, without loading, for the state of the order (query_order_info.htm). */
public final class SmsRequestHelper {
    public final SmsParams params;
    public FragmentActivity activity;

    public SmsRequestHelper(SmsParams params) {
        this.params = params;
    }

    public static SmsRequestHelper obtain(SmsParams params) {
        return new SmsRequestHelper(params);
    }

    public void send(final IReceiver receiver) {
        HttpClient.requestWithOptionalLoading("query_order_info.htm", params.getJson(), false, activity, new BaseResult<OrderResult>() {
            @Override
            public void success(FragmentActivity context, OrderResult result) {
                if (result != null) {
                    receiver.onSuccess(result);
                }
            }

            @Override
            public boolean parseFailureBySelf(ResponseResult result) {
                // a silent query: a failure leaves the page as it is
                return true;
            }
        }, false);
    }
}
