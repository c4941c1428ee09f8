// Stand-in for the NetEase aggregate pay SDK (com.netease.nepaggregate), which cannot be had.
// Every payment answers "not paid" through the callback.
package com.netease.nepaggregate.sdk.open;

import android.app.Activity;

public class NEPAggregatePay {

    private static final String UNAVAILABLE = "aggregate pay SDK not available";

    public NEPAggregatePay(Activity activity) {
    }

    public void aliPay(String orderInfo, NEPAggregatePayCallback callback) {
        notPaid(NEPAggregatePayResult.Channel.ALI_PAY, callback);
    }

    public void wxPay(String orderInfo, NEPAggregatePayCallback callback) {
        notPaid(NEPAggregatePayResult.Channel.WX_PAY, callback);
    }

    public void ePay(String orderInfo, NEPAggregatePayCallback callback, String loginToken) {
        notPaid(NEPAggregatePayResult.Channel.E_PAY, callback);
    }

    private static void notPaid(NEPAggregatePayResult.Channel channel, NEPAggregatePayCallback callback) {
        if (callback != null) {
            callback.onResult(new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.FAIL, channel, UNAVAILABLE));
        }
    }
}
