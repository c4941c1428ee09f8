/*
 * Asks the server, behind a loading indicator, to add a merchant wallet sub-order for the
 * controller's data bus. On success it replaces the bus order id with the returned sub-order id
 * and calls the subclass's onSuccess; unhandled failures reach onFail.
 */
package wallet.order;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.request.ResultCallback;
import app.config.RequestParamsBuilder;
import app.payment.model.WalletSubOrderInfo;
import app.request.ResponseResult;
import app.session.SessionState;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

/**
 * 添加钱包子订单
 */
public abstract class WalletSubOrderRequest {
    public abstract void onSuccess();
    public abstract void onFail(ResponseResult errResult);
    public final void addWalletSubOrder(final FragmentActivity activity, @NonNull BaseController controller) {
        final CustomerDataBus bus = controller.getBus();
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.bus = bus;
        JSONObject param = requestParamsBuilder.build(null);
        // SessionState records the bus order id from before the request, because the success
        // callback below may replace the bus value.
        SessionState.orderId = bus.orderId;
        HttpClient.requestWithLoading("add_merchantWallet_sub_order.htm", param, false, activity, new ResultCallback<WalletSubOrderInfo>() {
                    @Override
                    public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
                        // The base callback's default failure handling runs first, then the
                        // subclass's onFail with the same result.
                        super.onUnhandledFail(activity, result);
                        WalletSubOrderRequest.this.onFail(result);
                    }

                    @Override
                    public void success(FragmentActivity activity, WalletSubOrderInfo object) {// reset orderId in bus
                        WalletSubOrderInfo info = (WalletSubOrderInfo) object;
                        // An empty or missing sub-order id keeps the existing bus order id, but
                        // onSuccess is called either way.
                        if (!TextUtils.isEmpty(info.merchantWalletSubOrderId)) {
                            bus.orderId = info.merchantWalletSubOrderId;
                        }
                        WalletSubOrderRequest.this.onSuccess();
                    }
                });
    }
}
