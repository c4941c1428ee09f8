/*
 * Handles a click on a balance pay option that needs resolving. It shows a two-button dialog whose
 * subtitle is the option's message, then reports the click to DataTracker. Confirm opens an
 * external page for the balance, then either ends the flow with an error (inside the epay app) or
 * shows the pay selector again. Cancel also shows the pay selector again. Each dialog choice is
 * reported under its own event name, with the option's message as resultdesc.
 */
package app.cardpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import devicedata.DeviceInfo;
import app.flow.FlowController;
import app.payment.model.BalancePayOption;
import app.pay.PaySelectorFragment;
import app.track.DataTracker;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.R;

import java.util.HashMap;

public final class BalanceResolveClickListener2 implements View.OnClickListener {
    /**
     * Supplies the dialog subtitle and the resultdesc value of every report; the reports use an
     * empty string when it is null.
     */
    public final BalancePayOption payInfo;

    public BalanceResolveClickListener2(BalancePayOption payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is shown with this activity cast to FragmentActivity, so the clicked view
        // must belong to one.
        final Activity activity = JsonUtil.getActivity(v);
        JsonUtil.showFragment(TwoButtonMessageFragment.newInstance(new TwoButtonMessageFragment.ButtonCallbackBase() {
            @Override
            public final String getSubtitle() {
                return payInfo.msg;
            }

            @Override
            public final String getConfirmText() {
                return activity.getString(R.string.epaysdk_forward_resolve);
            }

            @Override
            public final void onCancel() {
                if (activity instanceof FragmentActivity) {
                    showResolveFragment(BalanceResolveClickListener2.this, (FragmentActivity) activity);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("resultdesc", payInfo != null ? payInfo.msg : "");
                DataTracker.report("cancelGo", "pay", "payMethod", params);

            }

            @Override
            public final void onConfirm() {

                // The deep link is used when the current app is the epay app or the package
                // com.netease.epay is installed; otherwise the URI comes from DeviceInfo.tokenB.
                Uri uri = (AppUtils.isEpayApp(activity) || AppUtils.isPackageInstalled(activity, "com.netease.epay")) ? Uri.parse("epay163://epay.163.com/improveBalance") : Uri.parse(DeviceInfo.tokenB);
                boolean isEpayInstall = AppUtils.isEpayApp(activity);
                // Only the epay app itself uses the custom action; when the package is merely
                // installed, the deep link still goes through ACTION_VIEW.
                Intent intent = isEpayInstall ? new Intent("android.intent.action.epay163") : new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                AppUtils.startActivityForIntent(activity, intent);
                // Inside the epay app the flow is finished with FC0000 and a user-exit message;
                // elsewhere the pay selector is rebuilt, so the user is back at method choice
                // after leaving the external page.
                if (isEpayInstall) {
                    FlowController.finishWithError("FC0000", "用户手动退出该业务");
                } else if (activity instanceof FragmentActivity) {
                    showResolveFragment(BalanceResolveClickListener2.this, (FragmentActivity) activity);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("resultdesc", payInfo != null ? payInfo.msg : "");
                DataTracker.report("confirmGo", "pay", "payMethod", params);
            }
        }), (FragmentActivity) activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("resultdesc", payInfo != null ? payInfo.msg : "");
        DataTracker.report("balanceResolveClick", "pay", "payMethod", params);
    }

    /**
     * Builds a new PaySelectorFragment with the arguments of the pay-method list, or null
     * arguments when it is absent.
     */
    public static void showResolveFragment(BalanceResolveClickListener2 context, FragmentActivity activity) {
        // The shown selector is found by its simple class name used as the tag. Its arguments are
        // reused for the new instance, or null when no selector is shown.
        Fragment mainFragment = activity.getSupportFragmentManager().findFragmentByTag(PaySelectorFragment.class.getSimpleName());
        Bundle args = mainFragment != null ? mainFragment.getArguments() : null;
            final PaySelectorFragment fragment = new PaySelectorFragment();
            fragment.setArguments(args);
            JsonUtil.showFragment(fragment, activity);
    }
}
