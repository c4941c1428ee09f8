package com.netease.daxue.wxapi;

import com.netease.oauth.WXAuthHandleActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryActivity extends WXAuthHandleActivity {
    @Override
    public final void onResp(BaseResp baseResp) {
        // Responses of type 2 are not passed on to the auth handler
        if (baseResp != null) {
            if (baseResp.getType() != 2) {
                super.onResp(baseResp);
            }
        } else {
            // A null response is still passed to the auth handler.
            super.onResp(baseResp);
        }
        // The activity finishes after every response, whether or not it was passed on.
        finish();
    }
}
