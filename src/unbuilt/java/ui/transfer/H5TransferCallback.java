package ui.transfer;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.router.H5TransferActivity;
import app.flow.BaseResult;
import app.request.ResponseResult;
import pay.PayResult;

/**
 * Turns a request outcome into finishing the activity with a PayResult.
 */
public final class H5TransferCallback extends BaseResult {

    public final H5TransferActivity activity;

    public H5TransferCallback(H5TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(FragmentActivity activity, Object response) {
        // response must be a FocusEventBus or the cast throws.
        FocusEventBus bus = (FocusEventBus) response;
        EpayLog.logEvent("EP1104_P");
        // This path always reports code FC0902 with a fixed message.
        PayResult r = new PayResult(null, "FC0902", "服务器返回数据有误");
        this.activity.finishWithResult(r);
    }

    @Override
    public final void onUnhandledFail(FragmentActivity activity, ResponseResult res) {
        // Passes the server code and message through unchanged.
        PayResult r = new PayResult(null, res.operationResp, res.detailMsg);
        this.activity.finishWithResult(r);
    }
}
