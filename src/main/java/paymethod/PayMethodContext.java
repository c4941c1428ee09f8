/*
 * Holds the callback for a PayingActivity's pay-method request. When it succeeds, it copies a
 * CachedPayInfo into the static fields of DeviceInfo and SessionState, then asks the activity to
 * check the fingerprint. The controller is looked up once, under the key "pay", when the object is
 * built.
 */
package paymethod;

import java.util.ArrayList;

import app.session.SessionState;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.JsonUtil;
import devicedata.DeviceInfo;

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
        // The cast needs the registry to hold a PayController under "pay"; any other type throws
        // ClassCastException here.
        this.controller = (PayController) ControllerRegistry.getController("pay");
    }

    /**
     * The context passed to success is ignored; the activity captured at construction is used
     * instead.
     */
    public final BaseResult<CachedPayInfo> payMethodCallback = new BaseResult<CachedPayInfo>() {
        @Override
        public void success(FragmentActivity context, CachedPayInfo info) {
            restoreCachedPayInfo(activity, info);
        }
    };

    /** Puts the answer into the pay session, then routes to the first pay page. */
    public void restoreCachedPayInfo(PayingActivity activity, CachedPayInfo info) {
        DeviceInfo.balance = JsonUtil.parseAmount(info.orderAmount);
        DeviceInfo.accountState = info.accountState;
        DeviceInfo.accountPhone = info.accountPhone;
        // A null minimum stays null instead of being parsed.
        DeviceInfo.minBalanceAmount = info.minBalanceAmount == null ? null : JsonUtil.parseAmount(info.minBalanceAmount);
        DeviceInfo.initialized = info.hasShortPwd;
        // The card list is copied into a new ArrayList, so later changes to info's list do not
        // reach DeviceInfo; a null list stays null.
        DeviceInfo.quickPayCardList = info.quickPayCards == null ? null : new ArrayList<Card>(info.quickPayCards);
        // These assignments overwrite whatever the session held before; nothing is merged.
        SessionState.merchantId = info.accountId;
        SessionState.payCallback = info.balanceInfo;
        SessionState.profile = info.newCardInfo;
        SessionState.userInfo = info.accountInfo;
        SessionState.config = info.deductionInfo;
        SessionState.channel = info.precardInfo;
        SessionState.payResult = info.ebankInfo;
        // Called last, so the fingerprint check runs only after every static field above has been
        // filled.
        activity.checkFingerprint();
    }
}
