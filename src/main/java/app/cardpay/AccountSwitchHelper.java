/*
 * Loads the account-switch state from the server and, when that state allows switching, starts the
 * "switchAccount" controller in place of the payment dialog. loadAccountCache posts
 * can_change_account.htm. On success it stores the state in SessionState.userInfo, reports whether
 * any history account exists, and passes the state to onAccountLoaded. An unhandled failure passes
 * null to onAccountLoaded instead. A subclass such as AccountSwitchHandler overrides
 * onAccountLoaded and calls showSwitchAccount. The switch result then comes back through
 * AccountSwitchCallback to onSwitchResult.
 */
package app.cardpay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.flow.BaseResult;
import app.model.HistoryAccount;
import app.payment.model.PayAccountState;
import app.request.ResponseResult;
import app.session.SessionState;
import app.track.DataTracker;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentDialogActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Helper class for account switching logic.
 * Handles cache loading and switch dialog display.
 * Subclasses implement onAccountLoaded() to receive the fetched state.
 */
public class AccountSwitchHelper {

    /**
     * The success path passes the parsed state to onAccountLoaded, and the unhandled-failure path
     * passes null.
     */
    public final void loadAccountCache(final FragmentActivity activity) {
        HttpClient.requestWithOptionalLoading("can_change_account.htm", new app.config.RequestParamsBuilder().build(null), false, activity, new BaseResult<PayAccountState>() {
            @Override
            public void success(FragmentActivity activity1, PayAccountState payAccountState) {
                PayAccountState result0 = (PayAccountState) payAccountState;
                // hasHistory stays false for a null response or an empty history list, so the
                // report then sends isNewUser as "2"; any history entry sends "1".
                boolean hasHistory = false;
                if (result0 != null) {
                    // The state is saved in SessionState.userInfo before onAccountLoaded runs, so
                    // code reached from that callback can read it there.
                    SessionState.userInfo = result0;
                    List<HistoryAccount> historyAccountList = result0.historyAccountList;
                    hasHistory = historyAccountList != null && !historyAccountList.isEmpty();
                }

                HashMap<String, String> param = new HashMap<>();
                param.put("isNewUser", hasHistory ? "1" : "2");
                DataTracker.report(
                        "getAccountCache",
                        "pay",
                        "getAccountCache",
                        param);
                onAccountLoaded(result0);
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, ResponseResult n_) {
                // The base failure handling runs first, then null tells the subclass that no state
                // is available.
                super.onUnhandledFail(activity, n_);
                onAccountLoaded(null);
            }
        }, true);
    }

    public final void showSwitchAccount(PayAccountState payAccountState, SdkFragment fragment, Activity act) {
        // A null or non-switchable state changes nothing: there is no dispatch, and the payment
        // dialog stays shown.
        if (payAccountState != null && payAccountState.switchable) {
            JSONObject obj = new JSONObject();
            JsonUtil.put("mainAccountId", SessionState.merchantId, obj);
            JsonUtil.put("businessType", 3, obj);
            JsonUtil.put("historyAccounts", payAccountState.historyAccountList, obj);
            JsonUtil.put("isSupportSmsLogin", payAccountState.smsUseable, obj);
            JsonUtil.put("reRegisterSalt", payAccountState.nonce, obj);
            // AccountSwitchCallback(this) clears the pay controller's quick pay id on success,
            // then hands every result to this helper's onSwitchResult.
            ControllerRegistry.dispatch("switchAccount", act, obj, new AccountSwitchCallback(this));

            // Hide the payment dialog inside native container activity
            if (act instanceof FragmentDialogActivity) {
                FragmentDialogActivity activity = (FragmentDialogActivity) act;
                // A destroyed or finishing activity is left alone, because a fragment transaction
                // cannot be run on it.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.epaysdk_dialog_in, R.anim.epaysdk_dialog_out);
                    activity.removeFragment(fragmentTransaction);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its instance state.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {
                // Otherwise dismiss the payment dialog
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    /** Invoked after payAccountState is obtained. */
    public void onAccountLoaded(PayAccountState payAccountState) {
        throw null;
    }

    /** Invoked after account switch result is received. */
    public void onSwitchResult(ControllerResult b_) {
    }
}
