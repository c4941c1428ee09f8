// Stand-in for the URS OAuth WeChat callback activity (com.netease.oauth.WXAuthHandleActivity).
// The stand-in URSOauth never starts a WeChat authorization, so responses are not exchanged for a login.
package com.netease.oauth;

import android.app.Activity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXAuthHandleActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }
}
