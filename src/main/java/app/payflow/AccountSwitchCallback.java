/*
 * After the account cache loads, decides whether the paying activity should switch account before
 * querying pay methods. Only the first entry of the given array is considered. Switching needs a
 * switchable state with a non-empty history, a login token on that entry, and a history match
 * marked usable. If so, the switchAccount controller starts with a payload built from session and
 * state fields. On success the pay controller's payInfo is cleared, and in either case pay methods
 * are queried afterwards. In every other case pay methods are queried at once.
 */
package app.payflow;

import android.text.TextUtils;

import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.model.HistoryAccount;
import app.cardpay.AccountSwitchHelper;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.payment.model.PayAccountState;
import app.session.SessionState;

public final class AccountSwitchCallback extends AccountSwitchHelper {
    public final PayingActivity activity;
    public final JSONArray accountIds;
    public AccountSwitchCallback(PayingActivity activity, JSONArray jSONArray) {
        this.activity = activity;
        this.accountIds = jSONArray;
    }

    @Override
    public final void onAccountLoaded(PayAccountState payAccountState) {
        JSONObject jSONObject = null;
        // A null state, switching turned off, or an empty or null history all leave jSONObject
        // null, which leads straight to the pay-methods query.
        if (payAccountState != null && payAccountState.switchable) {
            List<HistoryAccount> list = payAccountState.historyAccountList;
            if (list != null && list.size() != 0) {
                JSONArray jSONArray = this.accountIds;
                if (jSONArray.length() > 0) {
                    boolean z = false;
                    JSONObject optJSONObject = jSONArray.optJSONObject(0);
                    // An entry without a loginToken is never switched to, even when its account is
                    // usable.
                    if (!TextUtils.isEmpty(optJSONObject.optString("loginToken"))) {
                        String accountId = optJSONObject.optString("accountId");
                        // The first account may be switched to only if the history marks it usable
                        for (HistoryAccount historyAccount : payAccountState.historyAccountList) {
                            if (TextUtils.equals(accountId, historyAccount.accountId)) {
                                // The first history entry with the same accountId decides. An id
                                // missing from the history leaves z false, so no switch happens.
                                z = historyAccount.useable;
                                break;
                            }
                        }
                        if (z) {
                            jSONObject = optJSONObject;
                        }
                    }
                }
            }
        }
        PayingActivity payingActivity = this.activity;
        if (jSONObject == null) {
            payingActivity.queryPayMethods();
        } else {
            JSONObject jSONObject2 = new JSONObject();
            // The payload holds the session merchant id as the main account, business type 4, the
            // chosen account entry, the SMS-login flag and the salt taken from the account state.
            JsonUtil.put("mainAccountId", SessionState.merchantId, jSONObject2);
            JsonUtil.put("businessType", 4, jSONObject2);
            JsonUtil.put("targetAccount", jSONObject, jSONObject2);
            JsonUtil.put("isSupportSmsLogin", payAccountState.smsUseable, jSONObject2);
            JsonUtil.put("reRegisterSalt", payAccountState.nonce, jSONObject2);
            ControllerRegistry.start("switchAccount", payingActivity, jSONObject2, new Controller() {
                @Override
                public final void handle(ControllerResult controllerResult) {
                    if (controllerResult.isSuccess) {
                        PayController payController = (PayController) ControllerRegistry.find("pay");
                        if (payController != null) {
                            // The cached payInfo of the old account is dropped only after a
                            // successful switch, before pay methods are queried again.
                            payController.payInfo = null;
                        }
                    }
                    AccountSwitchCallback.this.activity.queryPayMethods();
                }
            });
        }
    }
}
