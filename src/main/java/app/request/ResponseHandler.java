/*
 * Callback contract for a request with result type T: onBodyJson turns body text into T, success
 * receives it, and separate hooks take risk blocks, suggestion errors, deferred handling, UI
 * changes, unhandled failures and response arrival.
 */
package app.request;

import androidx.fragment.app.FragmentActivity;

public interface ResponseHandler<T> {
    void success(FragmentActivity context, T result);

    void onLaterDeal(FragmentActivity context, ResponseResult responseResult);

    boolean onSuggestionError(final FragmentActivity ctx, String suggestion, ResponseResult responseResult, boolean innerCallback);

    void onRiskBlock(FragmentActivity ctx, ResponseResult responseResult);

    T onBodyJson(String json);

    void onUIChanged(FragmentActivity ctx, ResponseResult responseResult);


    void onUnhandledFail(FragmentActivity ctx, ResponseResult result);

    Class targetResponseClass();

    boolean parseFailureBySelf(ResponseResult originResult);

    void onResponseArrived();
}
