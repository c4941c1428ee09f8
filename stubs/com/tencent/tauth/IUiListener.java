// Stand-in for the QQ connect SDK's result listener (com.tencent.tauth.IUiListener), which is not served.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
