/*
 * Base ResponseHandler whose defaults do nothing or return null or false, except that risk blocks
 * log a warning and unhandled failures toast the detailMsg.
 */
package app.request;

import androidx.fragment.app.FragmentActivity;

import devicedata.ErrorReporter;
import ui.ToastUtil;

public abstract class ResultCallback<T> implements ResponseHandler<T> {
    public String clientRequestId;

    /**
     * Only its initializer assigns it, so the check in onUnhandledFail always passes.
     */
    private boolean needToastError = true; // whether to toast some error msg

    public Class targetResponseClass() {
        return null;
    }
    public boolean parseFailureBySelf(ResponseResult originResult){
        return false;
    }

    @Override
    public void onResponseArrived() {

    }

    @Override
    public void onLaterDeal(FragmentActivity ctx, ResponseResult responseResult) {

    }

    @Override
    public boolean onSuggestionError(FragmentActivity ctx, String suggestion, ResponseResult responseResult, boolean innerCallback) {
        return false;
    }

    /**
     * Logs operationResp and detailMsg as a warning; responseResult must not be null here.
     */
    @Override
    public void onRiskBlock(FragmentActivity ctx, ResponseResult responseResult) {
        ErrorReporter.logWarning(responseResult.operationResp,responseResult.detailMsg);
    }

    @Override
    public void onUIChanged(FragmentActivity ctx, ResponseResult responseResult) {
    }

    @Override
    public void onUnhandledFail(FragmentActivity ctx, ResponseResult responseResult) {
        if (needToastError)
            ToastUtil.show(ctx, responseResult.detailMsg);
    }

    @Override
    public T onBodyJson(String json) {
        return null;
    }
}
