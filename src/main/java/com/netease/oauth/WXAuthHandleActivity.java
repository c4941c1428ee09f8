/*
 * Activity that WeChat starts with its answer: it builds a WeChat API object for the current app
 * id, lets it parse the intent, and forwards an auth response to URSOauth.onWXResp. Intents it
 * can't handle, and requests coming from WeChat, close it.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the app's wxapi.WXEntryActivity: reads WeChat's answer from the intent (WeChat open SDK)
 * and hands an auth response to URSOauth, which finishes the sign-in.
 */
public class WXAuthHandleActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, URSOauth.wxAppId(), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the activity is reused.
        setIntent(intent);
        if (api != null && !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        URSOauth.onWXResp(baseResp);
    }
}
