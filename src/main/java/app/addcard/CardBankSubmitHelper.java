/*
 * Card number page presenter that puts a bank upgrade check in front of the inherited submit. With
 * a non-empty bankId it disables next, sends bankId to judge_bank_allow_Upgrade.htm and leaves the
 * rest to BankUpgradeResultCallback. That callback comes back through submitUpgrade, or through
 * submitSign via RetryDialogListener. Both end in submitDirectly, which runs the superclass submit
 * without repeating the check.
 */
package app.addcard;

import android.text.TextUtils;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import app.config.RequestParamsBuilder;

import addcard.AddCardNumFragment;
import addcard.CardFormPresenter;

import org.json.JSONObject;

/**
 * 提交卡信息前，若 bankId 非空则先查询该银行是否允许升级，查询通过后再走父类的提交流程。
 */
public final class CardBankSubmitHelper extends CardFormPresenter {

    /** 服务端返回的是否允许签约。 */
    public boolean signAllowed;

    public CardBankSubmitHelper(AddCardNumFragment fragment) {
        super(fragment);
    }

    /** 允许升级后继续父类的提交流程。 */
    public static void submitUpgrade(CardBankSubmitHelper helper, boolean forceUpgrade,
                                     String bankId, String cardNumber, String phone) {
        // Calling helper.submit here would reach the overridden submit and send another upgrade
        // request, so submitDirectly is used instead. Note that forceUpgrade moves to the last
        // position.
        helper.submitDirectly(bankId, cardNumber, phone, forceUpgrade);
    }

    /** 提示框回调中允许签约时继续父类的提交流程。 */
    public static void submitSign(CardBankSubmitHelper helper, boolean forceUpgrade,
                                  String bankId, String cardNumber, String phone) {
        helper.submitDirectly(bankId, cardNumber, phone, forceUpgrade);
    }

    /**
     * 若 bankId 非空：
     * 1. 禁用下一步按钮
     * 2. 构造参数（d(null) + bankId）
     * 3. 调用 judge_bank_allow_Upgrade，结果交给 BankUpgradeResultCallback
     * 否则（bankId 为空）直接调父类。
     */
    @Override
    public final void submit(final String bankId, final String cardNumber, final String phone,
                             final boolean forceUpgrade) {
        // A null or empty bankId leaves nothing to check, so the superclass submit runs at once
        // and the button is never disabled.
        if (TextUtils.isEmpty(bankId)) {
            super.submit(bankId, cardNumber, phone, forceUpgrade);
            return;
        }
        // Next stays disabled until BankUpgradeResultCallback.onResponseArrived enables it again.
        fragment.btnNext.setEnabled(false);
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("bankId", bankId, params);
        BankUpgradeResultCallback callback = new BankUpgradeResultCallback(
                this, forceUpgrade, bankId, cardNumber, phone);
        HttpClient.requestWithLoading(
                "judge_bank_allow_Upgrade.htm", params, false, activity, callback);
    }

    private void submitDirectly(String bankId, String cardNumber, String phone, boolean forceUpgrade) {
        // super.submit is only reachable from inside an instance method, which is why the static
        // helpers route through here.
        super.submit(bankId, cardNumber, phone, forceUpgrade);
    }
}
