package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.pay.PayResultFragment;
import app.payment.model.PayFlowInfo;
import app.request.ResultCallback;

import com.netease.epay.sdk.base.util.JsonUtil;

/** The answer of pay.htm; keeps the paid order's figures for the result page. */
public abstract class PayCallback extends ResultCallback<Object> {
    /** The last successful pay's figures; the result page reads and clears it. */
    public static PayFlowInfo payFlowInfo;

    @Override
    public Class targetResponseClass() {
        return PayFlowInfo.class;
    }

    /** Shows the result page of the paid order. */
    public static void goToPay(FragmentActivity activity) {
        JsonUtil.showDialogFragment(PayResultFragment.newInstance(false), activity);
    }
}
