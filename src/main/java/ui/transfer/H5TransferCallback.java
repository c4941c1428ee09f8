/*
 * Handles the server's answer for the activity that opens an H5 URL. On success it opens the
 * intent's "url" extra with ACTION_VIEW. If the extra is missing it logs an event and finishes
 * with error FC0902. On a failure it finishes with the server's operationResp and detailMsg.
 */
package ui.transfer;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.router.H5TransferActivity;
import app.flow.BaseResult;
import app.request.ResponseResult;
import result.PayResult;

public final class H5TransferCallback extends BaseResult<Object> {

    public final H5TransferActivity activity;

    public H5TransferCallback(H5TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(FragmentActivity activity, Object response) {
        // the server allowed the url: it opens for result (request 1000, answered in H5TransferActivity)
        String url = this.activity.getIntent().getStringExtra("url");
        if (url != null) {
            this.activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1000);
            return;
        }
        EpayLog.logEvent("EP1104_P");
        // The message reads "the server returned invalid data".
        PayResult r = new PayResult(null, "FC0902", "服务器返回数据有误");
        this.activity.finishWithResult(r);
    }

    @Override
    public final void onUnhandledFail(FragmentActivity activity, ResponseResult res) {
        // The server's operation code and detail message are passed to the caller unchanged.
        PayResult r = new PayResult(null, res.operationResp, res.detailMsg);
        this.activity.finishWithResult(r);
    }
}
