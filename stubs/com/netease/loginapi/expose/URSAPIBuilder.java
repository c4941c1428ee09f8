// Stand-in for the URS login SDK request builder (com.netease.loginapi.expose.URSAPIBuilder).
// The login server cannot be reached: each request is refused by an error posted to the main thread,
// the way a failed network reply arrives.
package com.netease.loginapi.expose;

import android.os.Handler;
import android.os.Looper;
import com.netease.loginapi.expose.vo.LoginOptions;

public class URSAPIBuilder {
    public static final int ERROR_TYPE_SERVICE_UNAVAILABLE = -1;
    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = -1;
    public static final String ERROR_MESSAGE = "登录服务不可用";

    private final String product;
    private final URSAPICallback callback;

    public URSAPIBuilder(String product, URSAPICallback callback) {
        this.product = product;
        this.callback = callback;
    }

    public void aquireSmsCode(String mobile) {
        refuse(callback, URSAPI.AQUIRE_SMS_CODE);
    }

    public void vertifySmsCode(String mobile, String smsCode, LoginOptions options) {
        refuse(callback, URSAPI.MOBILE_LOGIN);
    }

    public void requestURSLogin(String account, String password, URSAPICallback listener) {
        refuse(listener != null ? listener : callback, URSAPI.LOGIN);
    }

    public static void refuse(final URSAPICallback target, final URSAPI action) {
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(action, ERROR_TYPE_SERVICE_UNAVAILABLE, ERROR_CODE_SERVICE_UNAVAILABLE,
                        ERROR_MESSAGE, null, null);
            }
        });
    }
}
