/*
 * Decides what happens after a payment response carrying one fixed operation code, when the flow
 * is outside CardPayActivity. The constructor copies the response's code and message.
 * routeInstallment then either shows a two-button dialog (change pay method or re-add the card),
 * or toasts the message and hands it to the "pay" controller as a PayResult. Re-adding dispatches
 * to the "card" controller. Its ReAddCardCallback restarts PayingActivity on success, and
 * otherwise reports the stored code and message.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.flow.FlowController;
import app.model.CardBase;
import verify.FaceVerifyParams;
import app.pay.PaySelectorFragment;
import app.request.ResponseResult;
import result.PayResult;
import app.session.SessionState;
import app.track.DataTracker;
import ui.ToastUtil;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import devicedata.DeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

public final class CardInstallmentRouter {
    /**
     * Both fields stay null when the constructor gets a null response, so routeInstallment then
     * returns false.
     */
    public String code;
    public String message;

    public CardInstallmentRouter(ResponseResult responseResult) {
        if (responseResult != null) {
            this.code = responseResult.operationResp;
            this.message = responseResult.detailMsg;
        }
    }

    /**
     * Returns true only after showing the dialog or the toast. That needs a non-null activity, a
     * code equal to the constant below, and an activity other than CardPayActivity. Every other
     * case returns false with no side effect.
     */
    public final boolean routeInstallment(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        String str = this.code;
        if (!"016011".equals(str)) {
            return false;
        }
        if (activity instanceof CardPayActivity) {
            return false;
        }
        PayController payController = (PayController) ControllerRegistry.get("pay");
        // If no "pay" controller is registered, or payType is not "installment", a dialog
        // offers to re-add the card. Otherwise the message is shown as a toast and passed on as a
        // pay result.
        if (payController == null || !"installment".equals(DeviceInfo.payType)) {
            JsonUtil.showDialog(TwoButtonMessageFragment.newInstance(new ReAddCardDialog(this, activity)), activity);
        } else {
            String str2 = this.message;
            ToastUtil.show(activity, str2);
            // The code passed to PayResult is this.code, which equals the checked constant at this
            // point.
            payController.deal(new PayResult(activity, str, str2));
        }
        return true;
    }

    /**
     * Button callbacks for the re-add-card dialog. It keeps the activity and the router so both
     * buttons can read the message and report tracking data.
     */
    public final class ReAddCardDialog extends TwoButtonMessageFragment.ButtonCallbackBase {
        final FragmentActivity activity;
        final CardInstallmentRouter router;

        ReAddCardDialog(CardInstallmentRouter router, FragmentActivity activity) {
            this.router = router;
            this.activity = activity;
        }

        @Override
        public final String getCancelText() {
            return activity.getResources().getString(R.string.epaysdk_change_paymethod);
        }

        @Override
        public final String getSubtitle() {
            return this.router.message;
        }

        @Override
        public final String getConfirmText() {
            return activity.getResources().getString(R.string.epaysdk_go_re_add_card);
        }

        @Override
        public final void onCancel() {
            // Cancel goes back to the pay selector only when shown over a PayingActivity. It then
            // always reports a transferPaytypeClick event.
            FragmentActivity activity = this.activity;
            if (activity instanceof PayingActivity) {
                PaySelectorFragment.showPaySelector(activity);
            }
            // SessionState.imageLoader holds the current card. If it is not a Card, bankid and
            // quickpayid are reported as empty strings.
            CardBase cardBase = SessionState.imageLoader;
            Card card = cardBase instanceof Card ? (Card) cardBase : null;
            HashMap<String, String> hashMap = new HashMap<>();
            String str = "";
            hashMap.put("bankid", card != null ? card.bankId : str);
            if (card != null) {
                str = card.getBankQuickPayId();
            }
            hashMap.put("quickpayid", str);
            hashMap.put("resultdesc", this.router.message);
            DataTracker.report("transferPaytypeClick", "pay", "payInfo", hashMap);
        }

        /**
         * Builds request params from the current card, which is null if imageLoader is not a Card.
         * It dispatches them to the "card" controller with ReAddCardCallback as the handler, then
         * reports addCardClick with the same fields as cancel.
         */
        @Override
        public final void onConfirm() {
            CardBase cardBase = SessionState.imageLoader;
            Card card = cardBase instanceof Card ? (Card) cardBase : null;
            JSONObject jSONObject = FaceVerifyParams.fromCard(card);
            ReAddCardCallback sdkCallback = new ReAddCardCallback(this);
            ControllerRegistry.dispatch("card", this.activity, jSONObject, sdkCallback);
            HashMap<String, String> hashMap = new HashMap<>();
            String str = "";
            hashMap.put("bankid", card != null ? card.bankId : str);
            if (card != null) {
                str = card.getBankQuickPayId();
            }
            hashMap.put("quickpayid", str);
            hashMap.put("resultdesc", this.router.message);
            DataTracker.report("addCardClick", "pay", "payInfo", hashMap);
        }

        public final class ReAddCardCallback extends Controller {
            final ReAddCardDialog dialog;

            ReAddCardCallback(ReAddCardDialog dialog) {
                super();
                this.dialog = dialog;
            }

            @Override
            public final void handle(ControllerResult controllerResult) {
                // On success, the quickPayId from a JSONObject result is stored on the pay
                // controller; it is null when the result is another type. The current activity is
                // then finished before PayingActivity is started from it.
                if (controllerResult.isSuccess) {
                    Object obj = controllerResult.obj;
                    String str = null;
                    if (obj instanceof JSONObject) {
                        str = ((JSONObject) obj).optString("quickPayId");
                    }
                    PayController payController = (PayController) ControllerRegistry.get("pay");
                    if (payController != null) {
                        payController.quickPayId = str;
                    }
                    ReAddCardDialog reAddCardDialog = this.dialog;
                    reAddCardDialog.activity.finish();
                    PayingActivity.startPayingActivity(reAddCardDialog.activity);
                    return;
                }
                // On failure, the router's original code and message are reported. They go through
                // FlowController.finishWithError when no pay controller is found, and otherwise as
                // a PayResult dealt by that controller.
                ReAddCardDialog reAddCardDialog2 = this.dialog;
                PayController payController2 = (PayController) ControllerRegistry.get("pay");
                CardInstallmentRouter cardInstallmentRouter = reAddCardDialog2.router;
                if (payController2 == null) {
                    FlowController.finishWithError(cardInstallmentRouter.code, cardInstallmentRouter.message);
                    return;
                }
                String str2 = cardInstallmentRouter.code;
                String str3 = cardInstallmentRouter.message;
                FragmentActivity fragmentActivity = reAddCardDialog2.activity;
                PayResult payResult = new PayResult(fragmentActivity, str2, str3);
                payController2.deal(payResult);
            }
        }
    }
}
