/*
 * Callback for a request whose success model is a PayGateResponse. On success it loads the
 * response's sign-agreement list into the page's agreement view and redraws the page. On failure
 * it only redraws.
 */
package app.addcard;

import addcard.SignAgreementFragment;
import androidx.fragment.app.FragmentActivity;
import app.flow.BaseResult;
import app.request.ResponseResult;
import model.PayGateResponse;

public final class SignAgreementCallback extends BaseResult {

    public final SignAgreementFragment page;

    public SignAgreementCallback(SignAgreementFragment page) {
        this.page = page;
    }

    @Override
    public boolean parseFailureBySelf(ResponseResult req) {
        page.refreshView();
        return false;
    }

    @Override
    public void success(FragmentActivity activity, Object model) {
        // The raw BaseResult gives an Object here, so the model must be a PayGateResponse for this
        // cast to hold.
        PayGateResponse payGateResponse = (PayGateResponse) model;
        SignAgreementFragment page = this.page;
        page.agreementView.setAgreementList(payGateResponse.signAgreementInfos);
        page.refreshView();
    }
}
