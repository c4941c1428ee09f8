package ui.transfer;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.request.ResponseResult;

import com.netease.epay.sdk.router.H5TransferActivity;

import result.PayResult;

/**
 * The server's answer on the outer URL (valid_outer_url.htm): an allowed URL is opened for result
 * (request 1000, which H5TransferActivity maps to the flow's result); a refused one ends the flow
 * with the server's code and message.
 */
public final class H5TransferCallback extends BaseResult<Object> {
    public final H5TransferActivity activity;

    public H5TransferCallback(H5TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(FragmentActivity context, Object result) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getIntent().getStringExtra("url")));
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public final void onUnhandledFail(FragmentActivity context, ResponseResult responseResult) {
        activity.finishWithResult(new PayResult(null, responseResult.operationResp, responseResult.detailMsg));
    }
}
