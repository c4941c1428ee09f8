/*
 * Result callback for a QueryResult reply whose failure hook is empty, so failures that aren't
 * handled elsewhere produce nothing here.
 */
package register;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.request.ResponseResult;

import app.flow.BaseResult;

import response.QueryResult;

public final class EmptyResultCallback extends BaseResult {
    @Override
    public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        if ((QueryResult) obj != null && !TextUtils.isEmpty(null)) {
            throw null;
        }
    }
}
