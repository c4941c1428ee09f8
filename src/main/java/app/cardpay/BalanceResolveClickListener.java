package app.cardpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.pay.PaySelectorFragment;
import app.payment.model.BalancePayOption;
import app.track.DataTracker;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.util.HashMap;

/**
 * View.OnClickListener for balance resolve in PayMethodAdapter
 *
 * Handles clicks on balance resolution button and shows the resolve dialog.
 */
public final class BalanceResolveClickListener implements View.OnClickListener {
    public final BalancePayOption result;

    public BalanceResolveClickListener(BalancePayOption result) {
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // With no activity for the view, neither the dialog nor the tracking happens.
        Activity activity = JsonUtil.getActivity(v);
        if (activity == null) return;

        TwoButtonMessageFragment fragment = TwoButtonMessageFragment.newInstance(new ResolveDialogListener(this, activity));
        // The activity must be a FragmentActivity, or this cast fails.
        JsonUtil.showFragment(fragment, (FragmentActivity) activity);

        HashMap<String, String> param = new HashMap<>();
        // A null option is tracked with an empty description.
        param.put("resultdesc", (result != null) ? result.msg : "");
        DataTracker.report("balanceResolveClick", "pay", "payMethod", param);
    }

    public static void showForwardDialog(BalanceResolveClickListener f, FragmentActivity fragmentActivity) {
        // Reuses the arguments of the pay-method list (tagged with its class name) when it exists; otherwise the new
        // selector gets null arguments.
        Fragment fragmentByTag = fragmentActivity.getSupportFragmentManager().findFragmentByTag(PaySelectorFragment.class.getSimpleName());
        Bundle arguments = null;
        if (fragmentByTag != null) {
            arguments = fragmentByTag.getArguments();
        }

        PaySelectorFragment chooseDialogFragment = new PaySelectorFragment();
        chooseDialogFragment.setArguments(arguments);
        JsonUtil.showFragment(chooseDialogFragment, fragmentActivity);
    }
}
