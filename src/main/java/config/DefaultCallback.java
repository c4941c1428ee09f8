/*
 * Base handler that marks most ResponseHandler hooks final, as no-ops or null returns. Subclasses
 * such as ConfigSyncHandler therefore only supply success and parseFailureBySelf.
 */
package config;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseHandler;
import app.request.ResponseResult;

import com.netease.epay.sdk.base.util.DebugLog;

public abstract class DefaultCallback<T> implements ResponseHandler<T> {

    @Override
    final public Class targetResponseClass() {
        // Returning null here and from onBodyJson means no typed response body is produced for
        // these handlers.
        return null;
    }

    @Override
    final public void onUIChanged(FragmentActivity activity, ResponseResult result) {

    }

    @Override
    final public void onResponseArrived() {

    }

    @Override
    final public void onLaterDeal(FragmentActivity activity, ResponseResult result) {

    }

    @Override
    final public void onRiskBlock(FragmentActivity activity, ResponseResult result) {

    }

    @Override
    final public T onBodyJson(String json) {
        return null;
    }

    @Override
    final public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
        // Only logs the detail message, and only when both the result and its message are
        // non-null.
        if (result != null && result.detailMsg != null) {
            DebugLog.log(result.detailMsg);
        }
    }

    @Override
    final public boolean onSuggestionError(FragmentActivity activity, String msgFromServer, ResponseResult result, boolean isCurrentBusiness) {
        return false;
    }
}
