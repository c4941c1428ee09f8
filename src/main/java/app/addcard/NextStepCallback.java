/*
 * Handles the sign-auth-code response for the card form. Success and failure both log a nextButton
 * callResult event tagged with clientRequestId. Success opens the SMS step with the typed values
 * and returned tokens. Failures go to a suggested action, to face verification or to the default
 * handling.
 */
package app.addcard;

import androidx.fragment.app.FragmentActivity;

import suggest.SuggestActionListener;

import app.core.StringUtils;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.request.ResponseResult;
import addcard.AddCardInfoFragment;
import addcard.AddCardSmsFragment;
import verify.FaceVerifyParams;
import model.QuickPayResult;

import java.util.HashMap;

final class NextStepCallback extends BaseResult<QuickPayResult> {

    final CardInfoInputPresenter presenter;

    NextStepCallback(CardInfoInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(FragmentActivity activity, QuickPayResult result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("result", "SUCCESS");
        map.put("frid", this.clientRequestId);
        presenter.fragment.trackEvent("cardInfoInput", "nextButton", "callResult", map);

        String quickPayId = result.quickPayId;
        // The response's attach field is passed on as the quick-pay safe token.
        String quickPaySafeToken = result.attach;

        if (presenter.fragment != null) {
            AddCardInfoFragment fragment = presenter.fragment;
            String certNo = fragment.inputLayout.getItemContent(2);
            String accountName = fragment.inputLayout.getItemContent(4);
            String mobile = fragment.phoneInput.getContent();
            String cvv2 = fragment.inputLayout.getItemContent(5);
            // Row values are read again at response time, so the SMS step receives what the form
            // holds now; the leading 2 is passed unchanged to newInstance.
            fragment.addFragment(AddCardSmsFragment.newInstance(2, presenter.bankId, presenter.cardNumber, mobile, certNo, accountName, presenter.validDate, cvv2, quickPayId, quickPaySafeToken, presenter.prefillInfo.phoneType, presenter.prefillInfo.quickPayId));
        }
    }

    @Override
    public boolean parseFailureBySelf(ResponseResult responseResult) {
        HashMap<String, String> map = StringUtils.toMap("result", "FAILED", "errorSource", "after");
        map.put("errorCode", responseResult.operationResp);
        map.put("errorMsg", responseResult.detailMsg);
        map.put("frid", this.clientRequestId);
        presenter.fragment.trackEvent("cardInfoInput", "nextButton", "callResult", map);

        // Order matters: a suggestion accepted by the activity wins over the face branch even for
        // 017212, and returning true marks the failure as handled here.
        if (presenter.activity instanceof SuggestActionListener && ((SuggestActionListener) presenter.activity).shouldSuggest(responseResult.operationResp)) {
            ((SuggestActionListener) presenter.activity).triggerSuggestAction(responseResult.detailMsg, responseResult.operationResp);
            return true;
        } else if ("017212".equals(responseResult.operationResp)) {
            // The quickPayId from the failed response is passed to the face check, and
            // FaceVerifyCallback resends the request on success.
            ControllerRegistry.launch("face", presenter.activity, FaceVerifyParams.create(null, responseResult.quickPayId), new FaceVerifyCallback(this, responseResult));
            return true;
        } else {
            return super.parseFailureBySelf(responseResult);
        }
    }
}
