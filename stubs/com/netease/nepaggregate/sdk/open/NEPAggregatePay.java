// Stand-in for the NetEase aggregate pay SDK (com.netease.nepaggregate), which cannot be had.
// Alipay and WeChat answer "not paid" through the callback. ePay hands the order on to the embedded
// payment SDK the way EpayHelper and PelveDorManager take it: the customer data bus gets the order,
// the platform and the user (the app's login token as the SDK's outer account id: the SDK takes a
// token only with its login id and key, which the app doesn't have), and the SDK's result comes back through
// EpayPolicy.ResultAdapter and PelveDorManager; the payment SDK runs from Epay.startEpay with the
// order id.
package com.netease.nepaggregate.sdk.open;

import android.app.Activity;
import android.net.Uri;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.core.Epay;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.nepaggregate.sdk.epay.EpayPolicy;

import app.pelvedor.PelveDorManager;
import devicedata.DeviceInfo;

public class NEPAggregatePay {

    private static final String UNAVAILABLE = "aggregate pay SDK not available";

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
        bus.userCredentials = UserCredentials.initWithAccountId(loginToken).intern();
        EpayHelper helper = new EpayHelper(new EpayPolicy.ResultAdapter());
        Epay.startEpay(activity, helper.policy, bus.orderId, bus.orderId, false);
    }

    private static void notPaid(NEPAggregatePayResult.Channel channel, NEPAggregatePayCallback callback) {
        if (callback != null) {
            callback.onResult(new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.FAIL, channel, UNAVAILABLE));
        }
    }
}
