// Stand-in for the NetEase aggregate pay SDK (com.netease.nepaggregate), which cannot be had.
// Alipay and WeChat answer "not paid" through the callback. ePay hands the order on to the embedded
// payment SDK the way EpayHelper and PelveDorManager take it: the customer data bus gets the order,
// the platform and the user's login token, and the SDK's result comes back through
// EpayPolicy.ResultAdapter and PelveDorManager. The payment SDK's entry (Epay.startEpay) is not
// built yet, so the hand-on ends with its "not available" result.
package com.netease.nepaggregate.sdk.open;

import android.app.Activity;
import android.net.Uri;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.nepaggregate.sdk.epay.EpayPolicy;

import app.config.BizTypes;
import app.pelvedor.PelveDorManager;
import devicedata.DeviceInfo;
import result.PayResult2;

public class NEPAggregatePay {

    private static final String UNAVAILABLE = "aggregate pay SDK not available";
    private static final String SDK_UNAVAILABLE = "payment SDK not available";

    private final Activity activity;
    /** The caller's callback; PelveDorManager hands the payment SDK's result to it. */
    public NEPAggregatePayCallback callback;

    public NEPAggregatePay(Activity activity) {
        this.activity = activity;
    }

    public void aliPay(String orderInfo, NEPAggregatePayCallback callback) {
        notPaid(NEPAggregatePayResult.Channel.ALI_PAY, callback);
    }

    public void wxPay(String orderInfo, NEPAggregatePayCallback callback) {
        notPaid(NEPAggregatePayResult.Channel.WX_PAY, callback);
    }

    public void ePay(String orderInfo, NEPAggregatePayCallback callback, String loginToken) {
        this.callback = callback;
        PelveDorManager.getInstance().payClient = this;
        CustomerDataBus bus = DeviceInfo.getCustomerDataBus();
        bus.orderId = Uri.parse("?" + orderInfo).getQueryParameter("tradeId");
        bus.timeStamp = String.valueOf(System.currentTimeMillis());
        bus.appPlatformId = activity.getPackageName();
        bus.userCredentials = UserCredentials.initWithToken(loginToken, null, null).intern();
        EpayHelper helper = new EpayHelper(new EpayPolicy.ResultAdapter());
        PayResult2 result = new PayResult2();
        result.bizCode = BizTypes.Epay;
        result.code = "FC0302";
        result.msg = SDK_UNAVAILABLE;
        helper.policy.onResult(result);
    }

    private static void notPaid(NEPAggregatePayResult.Channel channel, NEPAggregatePayCallback callback) {
        if (callback != null) {
            callback.onResult(new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.FAIL, channel, UNAVAILABLE));
        }
    }
}
