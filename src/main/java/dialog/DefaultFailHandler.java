/*
 * Null-object ResponseHandler whose callbacks do nothing, plus a static context field and a small
 * error-logging helper.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseHandler;
import app.request.ResponseResult;

/**
 * Every callback does nothing, onBodyJson returns null and onSuggestionError and
 * parseFailureBySelf return false, so this handler never handles a
 * response itself.
 */
public class DefaultFailHandler implements ResponseHandler {
    @Override
    public void success(FragmentActivity context, Object result) {
    }

    @Override
    public Object onBodyJson(String json) {
        return null;
    }

    @Override
    public boolean parseFailureBySelf(ResponseResult originResult) {
        return false;
    }

    @Override
    public Class targetResponseClass() {
        return null;
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, ResponseResult responseResult) {
    }

    @Override
    public boolean onSuggestionError(FragmentActivity activity, String title, ResponseResult responseResult, boolean makeCall) {
        return false;
    }

    @Override
    public void onRiskBlock(FragmentActivity activity, ResponseResult responseResult) {
    }

    @Override
    public void onUIChanged(FragmentActivity activity, ResponseResult responseResult) {
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, ResponseResult responseResult) {
    }

    @Override
    public void onResponseArrived() {
    }

    /**
     * Static, so one value is shared across the process; nothing in this class assigns it.
     */
    public static Context appContext;

    /**
     * The tag is Self-Check alone for a null or empty name, otherwise Self-Check_name; e.g. net
     * gives Self-Check_net. Content and throwable go to Log.e.
     */
    public static void logError(String name, String content, Throwable e) {
        if (TextUtils.isEmpty(name)) {
            name = "Self-Check";
        } else {
            name = "Self-Check" + "_" + name;
        }

        Log.e(name, content, e);

    }
}
