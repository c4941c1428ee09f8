/*
 * Handles the reply to the online-bank page request. If the reply carries a non-empty bank page
 * URL, the pay activity shows that page in a web fragment built with the session's order id. A
 * server failure or an empty URL instead becomes a PayResult that is passed to the controller's
 * deal method.
 */
package com.netease.epay.sdk.pay.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.payment.model.EbankH5Config;
import app.request.ResponseResult;
import app.session.SessionState;

import com.netease.epay.sdk.pay.H5OnLineBankController;

import result.PayResult;

public final class H5OnLineBankResultCallback extends BaseResult {
    public final H5OnLineBankPayActivity activity;
    public final H5OnLineBankController controller;

    public H5OnLineBankResultCallback(H5OnLineBankPayActivity activity, H5OnLineBankController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /** The answer is the bank's page (EbankH5Config). */
    @Override
    public Class targetResponseClass() {
        return EbankH5Config.class;
    }

    /**
     * Always returns true, after the server's code and message have been passed to the controller
     * as a PayResult with no activity.
     */
    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        PayResult payResult = new PayResult(null, responseResult.operationResp, responseResult.detailMsg);
        controller.deal(payResult);
        return true;
    }

    @Override
    public final void success(FragmentActivity activity, Object data) {
        EbankH5Config ebankH5Config = (EbankH5Config) data;
        // The URL is stored on the activity before the fragment is swapped in. A null or empty URL
        // is reported through the controller with a fixed error code instead.
        if (!TextUtils.isEmpty(ebankH5Config.h5EbankUrl)) {
            this.activity.h5BankUrl = ebankH5Config.h5EbankUrl;
            this.activity.replaceFragment(H5OnLineBankPayActivity.H5OnLineBankWebFragment.newInstance(ebankH5Config.h5EbankUrl, SessionState.orderId));
        } else {
            PayResult payResult = new PayResult(null, "FC1004", "服务器返回数据有误");
            controller.deal(payResult);
        }
    }
}
