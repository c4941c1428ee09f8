package paymethod;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.payment.model.CachedPayInfo;

/** The pay-method query of a PayingActivity: its answer (or a cached one) fills the session and routes on. */
public final class PayMethodContext {
    public final PayingActivity activity;
    public final PayController controller;

    public PayMethodContext(PayingActivity activity) {
        this.activity = activity;
        this.controller = (PayController) ControllerRegistry.getController("pay");
    }

    public final BaseResult<CachedPayInfo> payMethodCallback = new BaseResult<CachedPayInfo>() {
        @Override
        public void success(FragmentActivity context, CachedPayInfo info) {
            restoreCachedPayInfo(activity, info);
        }
    };

    public void restoreCachedPayInfo(PayingActivity activity, CachedPayInfo info) {
        activity.checkFingerprint();
    }
}
