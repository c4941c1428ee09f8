/*
 * Presenter for the card info page that, on next, asks judge_bank_allow_Upgrade.htm whether the
 * chosen bank may be upgraded. An allowed upgrade sends the sign verification code straight away.
 * Otherwise the reply's isAllowSign goes into signAllowed and a warning dialog is shown; its
 * UpgradeDialogListener sends the code on confirm only when signAllowed is true.
 */
package app.addcard;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.sign.SignPermission;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import app.config.RequestParamsBuilder;
import com.netease.epay.sdk.card.AddOrVerifyCardController;

import addcard.AddCardInfoFragment;

import org.json.JSONObject;

/**
 * 下一步前先查询该银行是否允许升级：允许则发送签约验证码，
 * 否则弹出提示框，允许签约时由提示框回调继续。
 */
public final class BankUpgradeChecker extends CardInfoInputPresenter {

    /** 服务端返回的是否允许签约。 */
    public boolean signAllowed;

    public BankUpgradeChecker(AddCardInfoFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onNextClicked() {
        // bankId is the presenter's inherited field, so it must be set before next is clicked.
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("bankId", bankId, params);
        BaseResult<SignPermission> callback = new BaseResult<SignPermission>() {
            @Override
            public final void success(FragmentActivity activity, SignPermission permission) {
                if (permission.isAllowUpgrade) {
                    sendSignAuthCode(nextStepCallback);
                } else {
                    // This must be stored before the dialog shows, because UpgradeDialogListener
                    // reads signAllowed when the user confirms.
                    signAllowed = permission.isAllowSign;
                    OnlyMessageFragment dialog = OnlyMessageFragment.newInstance(
                            "code", permission.unSupportDesc,
                            null, new UpgradeDialogListener(BankUpgradeChecker.this));
                    dialog.show(BankUpgradeChecker.this.activity.getSupportFragmentManager(),
                            "WarningFragment");
                }
            }
        };
        HttpClient.requestWithLoading(
                "judge_bank_allow_Upgrade.htm", params, false, activity, callback);
    }
}
