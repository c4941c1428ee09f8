/*
 * Hosts a web fragment that loads a POST URL taken from the launching intent. Three bridge
 * handlers are registered first, under the names payResult, combinedOrderPayResult and
 * payByBankApp, and closing the page finishes the activity.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import bridge.HandlerRegistry;
import app.cardpay.H5MessageHandler;
import app.cardpay.PayResultHandler;
import app.cardpay.PayResultMsgHandler2;
import app.pay.WebViewFragment2;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;

public class WebActivity extends FragmentLayoutActivity {
    public String h5PostUrl;
    public String mainOrderId;

    @Override
    public void initPage(Bundle savedInstanceState) {
        // A missing intent or extra leaves the URL null, and a null or empty URL falls back to a
        // fixed default address. createFragment reads both fields.
        if (getIntent() != null) {
            h5PostUrl = getIntent().getStringExtra("WebActivity_h5PostUrl");
            mainOrderId = getIntent().getStringExtra("WebActivity_main_orderId");
        }
        if (TextUtils.isEmpty(h5PostUrl))
            h5PostUrl = "https://payment.example";

        HandlerRegistry.register(PayResultHandler.class, "payResult");
        HandlerRegistry.register(PayResultMsgHandler2.class, "combinedOrderPayResult");
        HandlerRegistry.register(H5MessageHandler.class, "payByBankApp");
        super.initPage(savedInstanceState);
    }

    @Override
    public Fragment createFragment() {
        Fragment fragment = new WebViewFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("WebView_postUrl", h5PostUrl);
        bundle.putBoolean("WebView_isNeedTitle", true);
        bundle.putString("WebActivity_main_orderId", mainOrderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onClose() {
        finish();
    }
}
