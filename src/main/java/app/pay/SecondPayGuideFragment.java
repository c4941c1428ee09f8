/*
 * Guide screen shown after a failed payment, offering a recommended alternative and another way to
 * pay. onCreate loads SecondPayInfo from saved state or from the arguments. It logs an error-pop
 * event when the info is present and a warning when it is not. onViewCreated then fills the title,
 * message and recommend button text from it. Close, other-pay and recommend clicks are handed to
 * listener classes that receive this fragment. payInfo must be non-null by onViewCreated, because
 * it is read there without a check.
 */
package app.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base_pay.model.SecondPayInfo;
import com.netease.epay.sdk.pay.R;

import app.cardpay.CloseButtonListener;
import app.cardpay.PayButtonListener;
import app.cardpay.SwitchPayMethodClickListener;
import devicedata.DeviceInfo;
import devicedata.ErrorReporter;

import java.util.HashMap;

/**
 * 二次支付
 */

public class SecondPayGuideFragment extends SdkFragment {

    public TextView titleText;
    public Button recommendButton;
    public TextView messageText;
    public TextView otherPayText;

    public SecondPayInfo payInfo;

    /**
     * Adds failReason and the current order id to extras, creating the map when null, then sends a
     * cashier errorPop event; a map passed in by the caller is changed in place.
     */
    public final void reportError(String code, String key, HashMap<String, Object> extras) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put("errorMsg", payInfo.failReason);
        extras.put("bizNo", DeviceInfo.getCustomerDataBus().orderId);
        TrackLogger.trackEvent("cashier", "cashier", "errorPop", code, key, extras);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = savedInstanceState;
        // Saved state is used only when it holds the SecondPayInfo key; otherwise the arguments
        // are used, and with neither, payInfo stays null.
        if (bundle == null || !bundle.containsKey("SecondPayInfo")) {
            bundle = getArguments();
        }
        if(bundle == null) {
            return;
        }

        payInfo = bundle.getParcelable("SecondPayInfo");

        if(payInfo != null) {
            reportError(null, "response", null);
        } else {
            ErrorReporter.logWarning("FC0000", "用户手动退出该业务");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.epaysdk_frag_secondpay_guide, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_frag_close_c).setOnClickListener(new CloseButtonListener(this));

        titleText = view.findViewById(R.id.tv_titlemsg_title);
        messageText = view.findViewById(R.id.tv_titlemsg_msg);

        recommendButton = view.findViewById(R.id.btn_recommend_pay);
        otherPayText = view.findViewById(R.id.btn_other_pay);
        otherPayText.setOnClickListener(new PayButtonListener(this));
        recommendButton.setOnClickListener(new SwitchPayMethodClickListener(this));

        // A null or empty failReason hides the title instead of showing blank text.
        if (TextUtils.isEmpty(payInfo.failReason)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(payInfo.failReason);
        }

        messageText.setText(payInfo.secondPayGuideMsg);

        // Picks the button text by recommendSwitchPayMethod, and any other value keeps the
        // layout's text; originCardBindAgain also hides the title even when failReason is set.
        if ("switchBalance".equals(payInfo.recommendSwitchPayMethod)) {
            recommendButton.setText("余额支付");
        } else if ("switchOtherCard".equals(payInfo.recommendSwitchPayMethod)) {
            recommendButton.setText("确认使用");
        } else if ("newCard".equals(payInfo.recommendSwitchPayMethod)) {
            recommendButton.setText("添卡支付");
        } else if ("originCardBindAgain".equals(payInfo.recommendSwitchPayMethod)) {
            recommendButton.setText("重绑该卡并支付");
            titleText.setVisibility(View.GONE);
        }
    }

}
