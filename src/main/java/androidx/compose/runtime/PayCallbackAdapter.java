/*
 * Handles the outcome of an aggregate payment: it logs the result code, shows a success or failure
 * toast and forwards the outcome to whatever listener is held in the shared PayManagerState field.
 * Success reports a numeric channel code through onStatusChanged. Any other outcome, including a
 * null result, passes the error log to onTokenReceived. A small builder helper that appends an
 * object and a separator sits alongside.
 */
package androidx.compose.runtime;

import com.netease.core.util.HclLogger;
import com.netease.core.util.ToastUtils;
import com.netease.daxue.manager.AuthListener;
import com.netease.daxue.manager.PayManagerState;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

public final class PayCallbackAdapter implements NEPAggregatePayCallback {
    public static String appendObjectAndChar(StringBuilder sb, Object obj, char separator) {
        sb.append(obj);
        sb.append(separator);
        return sb.toString();
    }

    @Override // com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback
    public void onResult(final NEPAggregatePayResult result) {
        HclLogger.INSTANCE.logError("PayManager", "mJHPayCallback  result.code = " + (result != null ? result.code : null), null);
        // A null result yields null here, which is not equal to SUCCESS, so it takes the failure
        // path below.
        if ((result != null ? result.code : null) == NEPAggregatePayResult.PayCode.SUCCESS) {
            ToastUtils.INSTANCE.showToast("支付成功");
            // map the payment channel to the code passed on to the listener
            NEPAggregatePayResult.Channel payChannel = result.channel;
            // Mapping: WeChat gives 2, Alipay 1, ePay 4 (the payType codes); a null channel gives 0.
            int channel = 0;
            if (payChannel != null) {
                switch (payChannel) {
                    case WX_PAY:
                        channel = 2;
                        break;
                    case ALI_PAY:
                        channel = 1;
                        break;
                    case E_PAY:
                        channel = 4;
                        break;
                }
            }
            // The listener is read from shared static state at call time; if none is set, the
            // outcome is only shown as a toast.
            AuthListener authListener = PayManagerState.authListener;
            if (authListener != null) {
                authListener.onStatusChanged(channel);
            }
            return;
        }
        ToastUtils.INSTANCE.showToast("支付失败");
        AuthListener authListener2 = PayManagerState.authListener;
        if (authListener2 != null) {
            // With a null result the listener receives null instead of an error log.
            authListener2.onTokenReceived(result != null ? result.errorLog : null);
        }
    }

}
