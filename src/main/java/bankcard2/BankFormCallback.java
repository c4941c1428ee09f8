/*
 * Handles the reply to the bank-form request sent by BankFormQuery. Every outcome is tracked as a
 * "callResult" event on the query's fragment and tagged with this callback's clientRequestId. A
 * successful reply that carries a form opens it in WebViewActivity, using the bank name and help
 * address the query holds.
 */
package bankcard2;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseResult;
import app.request.ResultCallback;

import bankinfo.BankCardListInfo;

import app.core.StringUtils;

import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.EpayLog;

import devicedata.DeviceInfo;

import java.util.HashMap;

import model.BankFormInfo;

public final class BankFormCallback extends ResultCallback<BankFormInfo> {
    /**
     * Gives both the fragment used for tracking and the bank info used for the web page; it is set
     * once in the constructor.
     */
    public final BankFormQuery bankFormQuery;

    public BankFormCallback(BankFormQuery bankFormQuery) {
        this.bankFormQuery = bankFormQuery;
    }

    @Override
    public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
        // Failure events carry the server's operation code and detail message, and errorSource is
        // fixed at "after".
        HashMap failMap = StringUtils.toMap("result", "FAILED", "errorSource", "after");
        failMap.put("errorCode", responseResult.operationResp);
        failMap.put("errorMsg", responseResult.detailMsg);
        failMap.put("frid", this.clientRequestId);
        this.bankFormQuery.fragment.trackEvent((String) null, "bankPage", "callResult", failMap);
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        BankFormQuery bankFormQuery = this.bankFormQuery;
        bankFormQuery.getClass();
        // Returns false, leaving default failure handling, also for "050003" when the user's
        // real name is not known.
        if (DeviceInfo.hasRealName() || !"050003".equals(responseResult.operationResp)) {
            return false;
        }
        return false;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, BankFormInfo bankFormInfo) {
        BankFormQuery bankFormQuery = this.bankFormQuery;
        HashMap successMap = new HashMap();
        successMap.put("result", "SUCCESS");
        successMap.put("frid", this.clientRequestId);
        bankFormQuery.fragment.trackEvent((String) null, "bankPage", "callResult", successMap);
        // A reply without a form is only logged, but the SUCCESS event above has already been
        // sent, so tracking still counts it as a success.
        if (bankFormInfo == null || bankFormInfo.bankForm == null) {
            EpayLog.logEvent("EP1501_P");
            return;
        }
        BankCardListInfo bankCardListInfo = bankFormQuery.bankInfo;
        // When bankInfo is null, the page gets null for both its title and its help address.
        WebViewActivity.startWithOptions(fragmentActivity, null, bankFormInfo.bankForm, bankCardListInfo != null ? bankCardListInfo.bankName : null, bankCardListInfo != null ? bankCardListInfo.helpAddress : null);
    }
}
