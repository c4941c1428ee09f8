/*
 * Base receiver for string results. Both of its handlers throw a NullPointerException unless a
 * subclass overrides them.
 */
package app.cardpay;

import com.netease.epay.sdk.train.IReceiver;

import app.request.ResponseResult;

public class EmptySchemaReceiver extends IReceiver<String> {
    @Override
    public boolean onError(ResponseResult responseResult) {
        throw null;
    }

    @Override
    public void onSuccess(String str) {
        throw null;
    }
}
