/*
 * Handles the response to the bank-card binding request. A failure, or a success without a bank
 * scheme, re-requests the bank form. A success with a scheme stores the quick-pay id, opens the
 * scheme and schedules a DelayedResumeCheck 1.5 seconds later. The shared schemeLaunched flag
 * stops later successes from opening the scheme again until that check clears it.
 */
package bankcard;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseResult;
import app.request.ResultCallback;

import bankcard2.BankFormCallback;
import bankcard2.BankFormQuery;
import devicedata.DeviceInfo;

import com.netease.epay.sdk.base.util.AppUtils;

import java.util.HashMap;

import model.BankResult;

/**
 * 绑定银行卡请求Callback
 */
public final class BankPageCallback extends ResultCallback<BankResult> {
    public final BankDetailState state;

    public BankPageCallback(BankDetailState state) {
        super();
        this.state = state;
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, ResponseResult responseResult) {
        BankFormQuery bankPresenter = state.bankPresenter;
        // Any failure not handled elsewhere falls back to fetching the form again.
        bankPresenter.requestBankForm("BANK_FORM", new BankFormCallback(bankPresenter));
    }

    @Override
    public boolean parseFailureBySelf(ResponseResult responseResult) {
        // A user whose real name is not known, with code 050003, is left to the default
        // handling, as is every other response; all return false.
        if (!DeviceInfo.hasRealName() && "050003".equals(responseResult.operationResp)) {
            // 未认证时该错误码交由默认失败处理
            return false;
        }

        return false;
    }

    @Override
    public void success(FragmentActivity activity, BankResult bankResult) {
        // 设置请求id
        HashMap extraParams = new HashMap();
        extraParams.put("result", "SUCCESS");
        // clientRequestId comes from ResultCallback and ties the tracked event to this request.
        extraParams.put("frid", clientRequestId);
        state.fragment.trackEvent(null, "bankPage", "callResult", extraParams);

        if (bankResult != null && !TextUtils.isEmpty(bankResult.bankScheme)) {
            state.quickPayId = bankResult.quickPayId;
            BankFormQuery bankPresenter = state.bankPresenter;
            String scheme = bankResult.bankScheme;
            if (TextUtils.isEmpty(scheme)) {
                bankPresenter.requestBankForm("BANK_FORM", new BankFormCallback(bankPresenter));
                return;
            }

            if (!state.schemeLaunched) {
                AppUtils.openUri(state.activity, scheme, false);
                // Runs on the main thread 1500 ms later, where the check clears the flag and
                // either re-queries the form or sets resumePending.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new DelayedResumeCheck(state), 1500);
                // Set after the launch, so a second success that arrives before the delayed check
                // skips the scheme.
                state.schemeLaunched = true;
            }
        } else {
            // A null result or an empty scheme re-queries the form straight away.
            BankFormQuery bankPresenter = state.bankPresenter;
            bankPresenter.requestBankForm("BANK_FORM", new BankFormCallback(bankPresenter));
        }
    }
}
