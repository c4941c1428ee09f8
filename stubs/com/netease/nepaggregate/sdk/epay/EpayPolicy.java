// Stand-in for the aggregate pay SDK (com.netease.nepaggregate, not served): its bridge to the
// embedded payment SDK. The payment SDK's flow result becomes the aggregate result and goes to the
// waiting client through PelveDorManager.
package com.netease.nepaggregate.sdk.epay;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import app.pay.action.PayListener;
import app.pelvedor.PelveDorManager;
import result.PayResult2;

public final class EpayPolicy {

    public static final class ResultAdapter implements PayListener {
        @Override
        public void onResult(PayResult2 result) {
            boolean paid = result != null && result.isSuccess;
            String log = result == null ? null : result.code + ":" + result.msg;
            PelveDorManager.getInstance().resultCallback.onResult(new NEPAggregatePayResult(
                    paid ? NEPAggregatePayResult.PayCode.SUCCESS : NEPAggregatePayResult.PayCode.FAIL,
                    NEPAggregatePayResult.Channel.E_PAY, log));
        }
    }
}
