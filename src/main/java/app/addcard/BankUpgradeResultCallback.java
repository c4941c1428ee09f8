/*
 * Handles the upgrade-permission reply for CardBankSubmitHelper and carries the submit arguments
 * so submission can resume after the async check. An allowed upgrade calls submitUpgrade with
 * them. Otherwise signAllowed is written onto the helper and a warning dialog with a
 * RetryDialogListener is shown; when signing is not allowed either, a FAILED callResult event is
 * tracked with unSupportDesc.
 */
package app.addcard;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.sign.SignPermission;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

import java.util.HashMap;

/**
 * 提交卡信息前的升级权限查询结果：允许升级则继续提交；
 * 否则弹出提示，并在不允许签约时上报失败事件。
 */
public final class BankUpgradeResultCallback extends BaseResult<SignPermission> {

    public final CardBankSubmitHelper owner;
    /**
     * These are the submit arguments captured at request time. They are replayed unchanged into
     * submitDirectly, either here or from RetryDialogListener.
     */
    public final boolean forceUpgrade;
    public final String bankId;
    public final String cardNumber;
    public final String phone;

    public BankUpgradeResultCallback(
            CardBankSubmitHelper owner,
            boolean forceUpgrade,
            String bankId,
            String cardNumber,
            String phone) {
        this.owner = owner;
        this.forceUpgrade = forceUpgrade;
        this.bankId = bankId;
        this.cardNumber = cardNumber;
        this.phone = phone;
    }

    @Override
    public final void onResponseArrived() {
        // Re-enables the button that CardBankSubmitHelper.submit disabled before sending the
        // request.
        owner.fragment.btnNext.setEnabled(true);
    }

    @Override
    public final void success(FragmentActivity activity, SignPermission permission) {
        CardBankSubmitHelper owner = this.owner;
        if (permission.isAllowUpgrade) {
            CardBankSubmitHelper.submitUpgrade(owner, forceUpgrade, bankId, cardNumber, phone);
        } else {
            // The flag is written onto the owner rather than kept here, because
            // RetryDialogListener reads it from the owner on confirm.
            owner.signAllowed = permission.isAllowSign;
            OnlyMessageFragment dialog = OnlyMessageFragment.newInstance(
                    "code", permission.unSupportDesc, null, new RetryDialogListener(this));
            dialog.show(owner.activity.getSupportFragmentManager(), "WarningFragment");
            // The dialog shows in both cases; the event is tracked only when neither upgrade nor
            // signing is allowed.
            if (!owner.signAllowed) {
                // 不支持签约时上报失败事件
                HashMap<String, String> params = new HashMap<>();
                // Reads cardNumber, not this callback's cardNumber. It sends the length and
                // at most 10 leading digits.
                params.put("cardNum", String.valueOf(cardNumber.length()));
                // Example: a 19-digit value gives cardNum "19" and a cardPrefix of its first 10
                // digits, while a 6-digit value is sent whole.
                params.put("cardPrefix", cardNumber.length() > 10
                        ? cardNumber.substring(0, 10) : cardNumber);
                params.put("result", "FAILED");
                params.put("errorSource", "after");
                params.put("errorCode", "code");
                params.put("errorMsg", permission.unSupportDesc);
                // clientRequestId is not declared here; it comes from the superclass.
                params.put("frid", clientRequestId);
                owner.fragment.trackEvent("normalBind", "nextButton", "callResult", params);
            }
        }
    }
}
