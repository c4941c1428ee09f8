/*
 * Result callback that delivers a title-and-description tip to the paying screen. It records the
 * tip in the activity's extraParams under key "2". If the current content fragment is a
 * PayBaseFragment, the tip is shown now, or stored on the fragment while its adContainer is still
 * null. parseFailureBySelf always returns true.
 */
package app.payflow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import app.flow.BaseResult;
import app.pay.PayBaseFragment;
import app.payment.model.TitleDescInfo;
import app.request.ResponseResult;

public final class PayingResultCallback extends BaseResult {
    public final PayingActivity activity;
    public PayingResultCallback(PayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        return true;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        TitleDescInfo titleDescInfo = (TitleDescInfo) obj;
        PayingActivity payingActivity = this.activity;
        payingActivity.extraParams.put("2", titleDescInfo);
        Fragment findFragmentById = payingActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Any other fragment in the content container gets no tip, though extraParams still holds
        // it.
        if (findFragmentById instanceof PayBaseFragment) {
            PayBaseFragment payBaseFragment = (PayBaseFragment) findFragmentById;
            if (payBaseFragment.adContainer == null) {
                // Views not ready yet; keep the tip until they are
                payBaseFragment.tipInfo = titleDescInfo;
            } else {
                payBaseFragment.showTip(titleDescInfo);
            }
        }
    }
}
