/*
 * Network result handler whose success callback ignores the response, so a finished request
 * triggers nothing further.
 */
package com.netease.epay.sdk.face.net;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;

public final class OcrBillCallback extends BaseResult<Object> {
    @Override
    public final void success(FragmentActivity activity, Object result) {
    }
}
