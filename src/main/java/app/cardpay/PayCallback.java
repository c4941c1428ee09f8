/*
 * Handles the pay.htm answer with PayFlowInfo as its data class and turns one failure code into
 * the pay-failure dialog; every other failure goes to ResultCallback's default handling. goToPay
 * opens the result page as a dialog.
 */
package app.cardpay;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.pay.PayFailDialogFragment;
import app.pay.PayResultFragment;
import app.payment.model.PayFlowInfo;
import app.request.ResponseResult;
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

    /** Not paid (024072) with the order's figures: the pay-failure page, whose close ends the pay with that code. */
    @Override
    public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
        // Only this code together with PayFlowInfo data gets the dialog; the same code with other
        // data falls through to the default handling.
        if ("024072".equals(result.operationResp) && result.data instanceof PayFlowInfo) {
            PayFlowInfo info = (PayFlowInfo) result.data;
            Bundle bundle = new Bundle();
            // The dialog is filled from the order amount, the refund page's bank, card number and
            // refund time, and the server's detail message.
            bundle.putString("amount", info.orderAmount);
            bundle.putString("bank", info.refundPageInfo.bankName);
            bundle.putString("cardNo", info.refundPageInfo.cardNo);
            bundle.putString("time", info.refundPageInfo.refundSec);
            bundle.putString("msg", result.detailMsg);
            PayFailDialogFragment payFailDialogFragment = new PayFailDialogFragment();
            payFailDialogFragment.setArguments(bundle);
            JsonUtil.showDialog(payFailDialogFragment, activity);
        } else {
            super.onUnhandledFail(activity, result);
        }
    }

    /** Shows the result page of the paid order. */
    public static void goToPay(FragmentActivity activity) {
        JsonUtil.showDialogFragment(PayResultFragment.newInstance(false), activity);
    }
}
