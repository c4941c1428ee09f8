/*
 * On a transparent page, sends the URL passed by H5RouterController to the valid_outer_url.htm
 * check, and H5TransferCallback handles the response. A later activity result for request code
 * 1000 becomes a PayResult that finishWithResult passes back to the "h5router" controller.
 */
package com.netease.epay.sdk.router;

import android.content.Intent;
import android.os.Bundle;

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.h5router.R;

import app.controller.ControllerRegistry;
import result.PayResult;

import ui.transfer.H5TransferCallback;

import org.json.JSONObject;

public class H5TransferActivity extends SdkActivity {

    public final static int DEFAULT_CODE = 0;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        JSONObject jsonObject = new RequestParamsBuilder().build(null);
        JsonUtil.put("requestUrl", url, jsonObject);

        HttpClient.requestWithLoading("valid_outer_url.htm", jsonObject, false, null, new H5TransferCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Example: RESULT_OK (-1) becomes "FC0000", while RESULT_CANCELED (0) becomes "0".
            String code = resultCode == RESULT_OK ? "FC0000" : String.valueOf(resultCode);

            finishWithResult(new PayResult(null, code, null));
        }
    }

    public void finishWithResult(PayResult result) {
        // The page finishes before the controller is told, so the controller exits while this page
        // is already closing. If no controller is registered, the result is dropped.
        finish();
        H5RouterController controller = (H5RouterController) ControllerRegistry.getController("h5router");
        if (controller != null) {
            controller.deal(result);
        }
    }
}
