/*
 * Click handler for the second-pay guide's switch button. It reports the click, closes the current
 * activity and then acts on payInfo.recommendSwitchPayMethod: it adjusts the registered pay
 * controller and opens either the paying screen or the card-pay screen. Four values are
 * recognised; any other value only reports and closes.
 */
package app.cardpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.controller.ControllerRegistry;
import app.pay.SecondPayGuideFragment;
import app.session.SessionState;
import belvaren.ActivityLauncher;

import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import java.util.HashMap;

public final class SwitchPayMethodClickListener implements View.OnClickListener {
    public final SecondPayGuideFragment owner;

    public SwitchPayMethodClickListener(SecondPayGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, Object> hashMap = new HashMap<>();
        SecondPayGuideFragment owner = this.owner;
        hashMap.put("bizType", owner.recommendButton.getText().toString());
        owner.reportError(null, "click", hashMap);
        // finish only schedules the close, so getActivity() below still returns the activity used
        // to start the next screen.
        owner.getActivity().finish();
        // 切换余额支付
        if ("switchBalance".equals(owner.payInfo.recommendSwitchPayMethod)) {
            PayController payController = (PayController) ControllerRegistry.getController("pay");
            if (payController != null) {
                payController.quickPayId = null;
                payController.requeryPayMethods = true;
            }
            SessionState.imageLoader = SessionState.payCallback;
            PayingActivity.startPayingActivity(owner.getActivity());
        } else if ("switchOtherCard".equals(owner.payInfo.recommendSwitchPayMethod)) {
            // 切换其他卡支付
            PayController payController = (PayController) ControllerRegistry.getController("pay");
            if (payController != null) {
                // An empty quickPayId in payInfo leaves the controller's current id in place;
                // requeryPayMethods is set either way.
                if (!TextUtils.isEmpty(owner.payInfo.quickPayId)) {
                    payController.quickPayId = owner.payInfo.quickPayId;
                }
                payController.requeryPayMethods = true;
            }
            PayingActivity.startPayingActivity(owner.getActivity());
        } else if ("newCard".equals(owner.payInfo.recommendSwitchPayMethod)) {
            // 添加新卡支付
            PayController payController = (PayController) ControllerRegistry.getController("pay");
            // Both fields are set only when bankStyleId is non-empty. parseBoolean yields true
            // only for "true" in any letter case, so a null or other supportGateSign sets
            // queryGateSignBank to false. AddCardLoadCallback later sends this bankStyleId with
            // its bank-info query.
            if (payController != null && !TextUtils.isEmpty(owner.payInfo.bankStyleId)) {
                payController.queryGateSignBank = Boolean.parseBoolean(owner.payInfo.supportGateSign);
                payController.bankStyleId = owner.payInfo.bankStyleId;
            }
            ActivityLauncher.start(owner.getActivity(), CardPayActivity.class, null);
        } else if ("originCardBindAgain".equals(owner.payInfo.recommendSwitchPayMethod)) {
            // 原卡换绑支付
            Bundle bundle = new Bundle();
            // The card-pay screen gets type 8 in its bundle, whereas the new-card branch above
            // passes no bundle.
            bundle.putInt("type", 8);
            ActivityLauncher.start(owner.getActivity(), CardPayActivity.class, bundle);
        }
    }
}
