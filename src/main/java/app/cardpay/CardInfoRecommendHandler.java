/*
 * Receives the pay parameters for the bank card info page. When the phone field is still empty and
 * the response carries a last-used mobile number, it shows a recommendation bubble for that number
 * and tracks its exposure. The bubble's use button gets a MobileRecommendClickListener, which
 * fills the field and hides the bubble.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import model.PayParams;
import app.pay.BankCardInfoFragment;

import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.pay.R;

/**
 * Shows the last used mobile number as a recommendation on the card info page.
 */
public final class CardInfoRecommendHandler extends BaseResult<PayParams> {

    public final BankCardInfoFragment fragment;

    public CardInfoRecommendHandler(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseArrived() {
    }

    @Override
    public void success(FragmentActivity activity, PayParams payParams) {
        // A fragment that is no longer visible gets nothing, not even the new payParams.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.payParams = payParams;

        // The bubble appears only when the user has typed no phone number yet and the response has
        // one.
        if (TextUtils.isEmpty(fragment.phoneInput.getContent())
                && !TextUtils.isEmpty(fragment.payParams.mobilePhone)) {
            fragment.trackCardInputEvent("cardInfoInput",
                    "lastUseMobile", "exposure", null);
            final String mobile = fragment.payParams.mobilePhone;
            // rootView3 is kept on the fragment so that HintHideTextWatcher and
            // MobileRecommendClickListener can hide it later.
            fragment.rootView3 = fragment.findView(R.id.llRecommendPhoneNoRoot);
            int defaultBgColor = LightDarkSupport.getColor(fragment.getContext(),
                    "epaysdk_alert_bg", R.color.epaysdk_v2_bubble_window_bg);
            LightDarkSupport.handleSuffixTint(fragment.rootView3, defaultBgColor);
            fragment.rootView3.setVisibility(View.VISIBLE);
            TextView textView = fragment.rootView3.findViewById(R.id.tvRecommendPhoneNo);
            textView.setText(fragment.getString(com.netease.epay.sdk.base.R.string.epaysdk_recommand_phone_no, mobile));
            View useBtn = fragment.rootView3.findViewById(com.netease.epay.sdk.base.R.id.tvUse);
            useBtn.setOnClickListener(new MobileRecommendClickListener(fragment, mobile));
        }
    }
}
