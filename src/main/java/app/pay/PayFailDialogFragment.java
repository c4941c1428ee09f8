/*
 * Shows a payment-failure dialog filled from the argument bundle (amount, bank, cardNo, time) and
 * ends the flow when it closes. The finish button, the close icon and a cancel all go through
 * finishWithResult. That method passes code "024072" and the "msg" argument to the registered
 * "pay" controller, then dismisses the dialog.
 */
package app.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import app.controller.ControllerRegistry;
import result.PayResult;

/**
 * 支付失败弹窗
 */
public class PayFailDialogFragment extends SdkFragment implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.epaysdk_DialogTranslucent);
        // Cancelable, so back or an outside touch reaches onCancel and reports the result the same
        // way the buttons do.
        setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finishWithResult();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_pay_fail, null);

        if (getArguments() != null) {
            TextView tv_pay_discount = v.findViewById(R.id.tv_pay_discount);
            // For example, amount "12.00" shows as "¥12.00", and bank "X" with cardNo "1234" shows
            // as "X 尾号1234".
            tv_pay_discount.setText("¥" + getArguments().getString("amount"));

            TextView tv_bank = v.findViewById(R.id.tv_bank);
            tv_bank.setText(getArguments().getString("bank") + " 尾号" + getArguments().getString("cardNo"));

            TextView tv_time = v.findViewById(R.id.tv_time);
            tv_time.setText(getArguments().getString("time"));
        }

        v.findViewById(R.id.tv_finish).setOnClickListener(this);
        v.findViewById(R.id.iv_frag_close_c).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish || v.getId() == R.id.iv_frag_close_c) {
            finishWithResult();
        }
    }

    /**
     * 关闭时，通知前置
     */
    public void finishWithResult() {
        PayController controller = (PayController) ControllerRegistry.getController("pay");
        if (controller != null) {
            // Without arguments the message sent is an empty string.
            String msg = getArguments() != null ? getArguments().getString("msg") : "";
            PayResult payResult = new PayResult(getActivity(), "024072", msg);
            controller.deal(payResult);
        }
        // Dismisses even when no controller is registered. Allowing state loss lets the dismiss
        // run after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
