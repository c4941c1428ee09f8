package app.cardpay;

import android.view.View;

import app.pay.PaySelectorFragment;
import app.pay.SecondPayGuideFragment;
import app.controller.ControllerRegistry;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import java.util.HashMap;

public final class PayButtonListener implements View.OnClickListener {

    public final SecondPayGuideFragment dialog;

    public PayButtonListener(SecondPayGuideFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        HashMap map = new HashMap();
        // The other-pay button text is reported as bizType with the click.
        map.put("bizType", this.dialog.otherPayText.getText().toString());
        this.dialog.reportError((String) null, "click", map);
        // Inside PayingActivity the pay selector opens in place and only the dialog closes.
        // Elsewhere the activity finishes, pay.q is set if a "pay" controller exists, then
        // PayingActivity.startPayingActivity runs.
        if (this.dialog.getActivity() instanceof PayingActivity) {
            PaySelectorFragment.showPaySelector(this.dialog.getActivity());
            this.dialog.dismissAllowingStateLoss();
        } else {
            this.dialog.getActivity().finish();
            PayController pay = (PayController) ControllerRegistry.getController("pay");
            if (pay != null) {
                pay.reordered = true;
            }
            PayingActivity.startPayingActivity(this.dialog.getActivity());
        }

    }

}
