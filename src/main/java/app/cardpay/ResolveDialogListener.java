/*
 * Supplies the text and button actions of the balance resolve dialog opened by
 * BalanceResolveClickListener. The subtitle is the balance option's message, and the confirm text
 * is a string resource. Cancel reopens the pay selector. Confirm either dispatches the "rsa"
 * controller or opens an outside page and reopens the selector. ResolveCallback restarts
 * PayingActivity when the controller succeeds and runs onCancel when it fails. Both buttons report
 * their click with the option's message.
 */
package app.cardpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.track.DataTracker;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.pay.R;

import java.util.HashMap;

import devicedata.DeviceInfo;

/**
 * Dialog callbacks for the balance resolve dialog.
 */
public final class ResolveDialogListener extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final BalanceResolveClickListener balanceResolve;
    public final Activity activity;

    public ResolveDialogListener(BalanceResolveClickListener balanceResolve, Activity activity) {
        this.balanceResolve = balanceResolve;
        this.activity = activity;
    }

    /** Dialog message. */
    @Override
    public String getSubtitle() {
        // The balance option must be non-null here, because its msg is read directly.
        return balanceResolve.result.msg;
    }

    /** Confirm button text. */
    @Override
    public String getConfirmText() {
        return activity.getString(R.string.epaysdk_forward_resolve);
    }

    /** Cancel action. */
    @Override
    public void onCancel() {
        // showForwardDialog needs a FragmentActivity, so other activities get only the report and
        // no selector.
        if (activity instanceof FragmentActivity) {
            BalanceResolveClickListener.showForwardDialog(balanceResolve, ((FragmentActivity) activity));
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("resultdesc", (balanceResolve.result != null) ? balanceResolve.result.msg : "");
        DataTracker.report("cancelGo", "pay", "payMethod", param);
    }

    /** Confirm action. */
    @Override
    public void onConfirm() {
        // When AppUtils.isEpayApp is true for this activity, the rsa controller handles the
        // resolve with no input object.
        boolean isAlipayInstalled = AppUtils.isEpayApp(activity);
        if (isAlipayInstalled) {
            ControllerRegistry.dispatch("rsa", activity, null, new ResolveCallback(this));
        } else {
            // Otherwise, if the named package is installed, its order-detail page is opened with
            // the current pay order id and the selector is shown again.
            boolean isNetEaseAppInstalled = AppUtils.isPackageInstalled(activity, "com.netease.epay");
            if (isNetEaseAppInstalled) {
                AppUtils.openUri(activity, "epay163://epay.163.com/commonOrderDetail?orderId=" + ControllerRegistry.getPayInfo("pay").orderId,
                        false);
                if (activity instanceof FragmentActivity) {
                    BalanceResolveClickListener.showForwardDialog(balanceResolve, ((FragmentActivity) activity));
                }
            } else {
                // Without that package, DeviceInfo.tokenB is opened as a VIEW URI only when it is
                // non-empty, and the selector is shown in either case.
                if (!TextUtils.isEmpty(DeviceInfo.tokenB)) {
                    Intent mANotifyDetailIntent = new Intent("android.intent.action.VIEW");
                    mANotifyDetailIntent.setData(Uri.parse(DeviceInfo.tokenB));
                    if (!(activity instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(mANotifyDetailIntent)) {
                        mANotifyDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(mANotifyDetailIntent);
                }
                if (activity instanceof FragmentActivity) {
                    BalanceResolveClickListener.showForwardDialog(balanceResolve, ((FragmentActivity) activity));
                }
            }
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("resultdesc", (balanceResolve.result != null) ? balanceResolve.result.msg : "");
        // The report is sent after whichever branch ran, so every confirm is tracked even when no
        // page opens.
        DataTracker.report("confirmGo", "pay", "payMethod", param);
    }
}
