package androidx.compose.runtime;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import coil.c_2;

import com.netease.core.util.CoreLogger;
import com.netease.core.util.Logger2;
import com.netease.core.util.ToastUtils;
import com.netease.daxue.manager.AuthListener;
import com.netease.daxue.manager.PayManagerState;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

public final class PayCallbackAdapter implements Interpolator, c_2.b_2, NEPAggregatePayCallback {
    /**
     * Mutates sb and returns its whole contents.
     */
    public static String appendObjectAndChar(StringBuilder sb, Object obj, char separator) {
        sb.append(obj);
        sb.append(separator);
        return sb.toString();
    }

    @Override
    public float getInterpolation(float fraction) {
        return Transition.h(fraction);
    }


    @Override // com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback
    public void onResult(final NEPAggregatePayResult result) {
        Logger2 logger = Logger2.INSTANCE;
        // Logs the code of every result, null included, before branching.
        CoreLogger.instance.error("PayManager", "mJHPayCallback  result.code = " + (result != null ? result.code : null));
        // A null result takes the failure branch.
        if ((result != null ? result.code : null) == NEPAggregatePayResult.PayCode.SUCCESS) {
            ToastUtils.showToast("支付成功");
            // map the payment channel to the code passed on to the listener
            NEPAggregatePayResult.Channel payChannel = result.channel;
            int channelIndex;
            if (payChannel == null) {
                channelIndex = -1;
            } else {
                channelIndex = PayManagerState.WhenMappings.$SwitchMap$com$netease$nepaggregate$sdk$open$NEPAggregatePayResult$Channel[payChannel.ordinal()];
            }
            // Mapping: index 1 gives 2, 2 gives 1, 3 gives 4; -1 for a null channel and any other
            // index give 0.
            int channel = 2;
            if (channelIndex != 1) {
                channel = channelIndex != 2 ? channelIndex != 3 ? 0 : 4 : 1;
            }
            // The listener is a shared static field that may be unset; the toast is shown either
            // way.
            AuthListener authListener = PayManagerState.authListener;
            if (authListener != null) {
                authListener.onStatusChanged(channel);
            }
            return;
        }
        // Failure is reported through onTokenReceived with the error log, not through
        // onStatusChanged.
        ToastUtils.showToast("支付失败");
        AuthListener authListener2 = PayManagerState.authListener;
        if (authListener2 != null) {
            authListener2.onTokenReceived(result.errorLog);
        }
    }

}
