/*
 * Hosts the online-bank web page. When started with an h5BankUrl extra, it shows that URL in a web
 * fragment tied to the session's order id. Without one, it shows no fragment and uses the
 * registered "h5onlinebank" controller instead: it either adds a wallet sub-order or asks the
 * server for the bank URL for the controller's bankId. If no such controller is registered, the
 * flow finishes with an error.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import bridge.HandlerRegistry;
import app.cardpay.PayResultMsgHandler;
import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import app.flow.FlowController;
import app.payflow.H5BankQueryHandler;
import app.session.SessionState;
import app.pay.WebViewFragment2;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.H5OnLineBankController;

import org.json.JSONObject;

public class H5OnLineBankPayActivity extends WebActivity {

    public static final int DEFAULT_INDEX=0;

    public String h5BankUrl; //银行卡支付链接

    @Override
    public final void initPage(Bundle savedInstanceState) {
        if(getIntent() != null){
            // h5BankUrl must be set before createFragment reads it; it stays null when the extra
            // is absent.
            h5BankUrl = getIntent().getStringExtra("h5BankUrl");
        }
        HandlerRegistry.register(PayResultMsgHandler.class, "cyberBankPayResult");
        super.initPage(savedInstanceState);
    }

    @Override
    public final Fragment createFragment() {
        // Both a null and an empty URL take the fetch path.
        if (TextUtils.isEmpty(h5BankUrl)) {
            H5OnLineBankController controller = (H5OnLineBankController) ControllerRegistry.get("h5onlinebank");
            if (controller != null) {
                if (controller.hasWalletPayStrategy) {
                    // When the merchant has a wallet pay strategy, H5BankQueryHandler handles the
                    // order instead of a direct URL query.
                    new H5BankQueryHandler(this, controller, this).addWalletSubOrder(null, controller);
                } else {
                    // The request body is the common request parameters plus bankId, and
                    // H5OnLineBankResultCallback receives the response.
                    JSONObject bizContext = new RequestParamsBuilder().build(null);
                    JsonUtil.put("bankId", controller.bankId, bizContext);
                    HttpClient.requestWithLoading("query_H5_ebank_url.htm", bizContext, false, this, new H5OnLineBankResultCallback(this, controller));
                }
            }else{
                EpayLog.logEvent("EP1935_P");
                FlowController.finishWithError("FC1002", "SDK\u5185\u90e8\u51fa\u73b0\u9519\u8bef\u9000\u51fa");
            }
            // No fragment is shown yet; the branches above run asynchronously or end the flow.
            return null;
        } else {
            return H5OnLineBankWebFragment.newInstance(h5BankUrl, SessionState.orderId);
        }
    }

    //webFragment
    public static class H5OnLineBankWebFragment extends WebViewFragment2 {

        /**
         * Packs the URL, a title request and the order id into the fragment arguments under the
         * keys its base class reads.
         */
        public static H5OnLineBankWebFragment newInstance(String url, String orderId) {
            H5OnLineBankWebFragment fragment = new H5OnLineBankWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("WebView_postUrl", url);
            bundle.putBoolean("WebView_isNeedTitle", true);
            bundle.putString("WebActivity_main_orderId", orderId);
            fragment.setArguments(bundle);
            return fragment;
        }


        @Override
        public final String getControllerKey() {
            return "h5onlinebank";
        }
    }

}
