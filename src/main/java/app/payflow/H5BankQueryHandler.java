/*
 * Sub-order request callback for online-bank web payment. On success it asks the server, with
 * loading shown, for the bank's H5 payment URL through query_H5_ebank_url.htm. It sends the
 * controller's bankId along with the common request params and passes the reply to
 * H5OnLineBankResultCallback. On failure, the response's operation code and detail message become
 * a PayResult given to the controller.
 */
package app.payflow;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.H5OnLineBankController;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;
import com.netease.epay.sdk.pay.ui.H5OnLineBankResultCallback;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.request.ResponseResult;
import result.PayResult;
import wallet.order.WalletSubOrderRequest;

public final class H5BankQueryHandler extends WalletSubOrderRequest {
    public final H5OnLineBankPayActivity activity;
    public final H5OnLineBankController controller;
    /**
     * activity and payActivity come from separate arguments: the URL request uses activity, and
     * the failure result uses payActivity.
     */
    public final H5OnLineBankPayActivity payActivity;
    public H5BankQueryHandler(H5OnLineBankPayActivity activity, H5OnLineBankController controller, H5OnLineBankPayActivity activity2) {
        this.activity = activity;
        this.controller = controller;
        this.payActivity = activity2;
    }

    @Override
    public final void onFail(ResponseResult responseResult) {
        this.controller.deal(new PayResult(this.payActivity, responseResult.operationResp, responseResult.detailMsg));
    }

    @Override
    public final void onSuccess() {
        H5OnLineBankController h5OnLineBankController = this.controller;
        String bankId = h5OnLineBankController.bankId;
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("bankId", bankId, params);
        HttpClient.requestWithLoading("query_H5_ebank_url.htm", params, false, this.activity, new H5OnLineBankResultCallback(this.activity, h5OnLineBankController));
    }
}
