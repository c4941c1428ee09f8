/*
 * Base activity that passes results from the QQ and Weibo login screens back into the NEOauth
 * flow. Subclasses must override getProduct, since the default throws and both lifecycle methods
 * call it. NEOauth.createInstance must have run before this activity starts, because both methods
 * call into the instance that getInstance returns.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 需要重写 {@link #getProduct()}
 */

public class OauthActivity extends Activity {

    private static IUiListener mQQListener;
    private static SsoHandler mSinaSsoHandler;
    private static final String TAG = OauthActivity.class.getSimpleName();

	public String getProduct(){
        throw new RuntimeException("override getProduct!");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mQQListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
            OauthLog.d(TAG,"3333");
        }

        // The Weibo handler is fetched again on each result because requestOauthLogin creates a
        // new one for every login.
        mSinaSsoHandler = NEOauth.getInstance(getProduct()).getSinaSSOHandler();
        if (mSinaSsoHandler != null) {
            OauthLog.d(TAG,"2222");
            mSinaSsoHandler.authorizeCallBack(requestCode,resultCode,data);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQQListener = NEOauth.getInstance(getProduct()).getQQListener();
    }
}
