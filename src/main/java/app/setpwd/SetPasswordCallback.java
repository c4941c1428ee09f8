/*
 * Handles the result of a set-password request and reports the outcome through
 * onSetPasswordResult, which a subclass supplies. On success it enqueues a success data point,
 * sets DeviceInfo.initialized, then reports true. On failure it enqueues a failure data point,
 * then branches on the response code. For the two codes checked below, it shows a message dialog
 * with a reset button, and confirming starts the "setPwd" controller, whose own result is
 * reported. Any other code reports false at once.
 */
package app.setpwd;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.flow.BaseResult;
import app.request.ResponseResult;
import app.track.BusinessDataPoint;

import com.netease.epay.sdk.base.datacoll.DataPointBatcher;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.transport.R;

import devicedata.DeviceInfo;

import org.json.JSONObject;

public abstract class SetPasswordCallback extends BaseResult<Object> {
    /**
     * Host for the dialog, the source of the reset label and the activity handed to the "setPwd"
     * controller; success() ignores it and receives its own activity argument.
     */
    public final FragmentActivity activity;

    /**
     * On the reset path this runs only from the controller's handle callback, so nothing is
     * reported while the dialog is merely showing.
     */
    public abstract void onSetPasswordResult(boolean isSuccess);

    public SetPasswordCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean parseFailureBySelf(final ResponseResult failureResult) {
        BusinessDataPoint businessDataPoint = new BusinessDataPoint();
        businessDataPoint.setCategory("setShortPassword");
        businessDataPoint.setLabel("getSetShortPasswordResult");
        businessDataPoint.setEventId("getSetShortPasswordResult");
        businessDataPoint.putAttribute("result", "fail");
        businessDataPoint.putAttribute("resultdesc", failureResult.toString());
        // The failure point uses the same "state" value as the success point; only the "result"
        // attribute tells the two apart.
        final String fail = "1";
        businessDataPoint.putAttribute("state", fail);
        businessDataPoint.putAttribute("bizType", "0");
        DataPointBatcher.enqueue(businessDataPoint.build());

        // 只有这两种错误码提示重新设置密码
        String state = null;
        // The code read here picks the dialog state: "062026" gives "1", "062027" gives "2", and
        // anything else, including null, leaves state null and skips the dialog.
        String failureCode = failureResult.operationResp;
        if ("062026".equals(failureCode)) {
            state = "1";
        } else if ("062027".equals(failureCode)) {
            state = "2";
        }

        if (state != null) {
            // The listener needs a final copy of state; for example, code "062027" gives state
            // "2", and that value goes into the click data point.
            final String capturedState = state;
            String toastMsgText = failureResult.detailMsg;
            FragmentActivity activity1 = activity;
            // The dialog shows the failure code and the server's detail message, and the reset
            // string is the label of its confirm button.
            OnlyMessageFragment toastMsg = OnlyMessageFragment.newInstance(failureCode, toastMsgText, activity1.getString(R.string.epaysdk_reset), new OnlyMessageFragment.OnConfirmListener() {
                @Override
                public void onConfirm(String failureCode, String toastMsgCaptureText) {
                    BusinessDataPoint businessDataPoint = new BusinessDataPoint();
                    businessDataPoint.setCategory("setShortPassword");
                    businessDataPoint.setLabel("payPassVerifyFailPop");
                    businessDataPoint.setEventId("setAgainClick");
                    businessDataPoint.putAttribute("state", capturedState);
                    DataPointBatcher.enqueue(businessDataPoint.build());
                    JSONObject params = new JSONObject();
                    JsonUtil.put("isNeedPsw", false, params);
                    JsonUtil.put("isForgetPwd", false, params);

                    // The new flow's success flag is passed on unchanged, so a successful reset
                    // reports true even though this request failed.
                    ControllerRegistry.invoke("setPwd", activity, params, new Controller() {
                        @Override
                        public void handle(ControllerResult result) {
                            boolean isSuccess = result.isSuccess;
                            onSetPasswordResult(isSuccess);
                        }
                    });
                }
            });
            JsonUtil.showFragment(toastMsg, activity1);
        } else {
            // Codes without a reset prompt report failure straight away, with no dialog.
            onSetPasswordResult(false);
        }
        // Returns true on both branches.
        return true;
    }

    @Override
    public final void success(FragmentActivity activity, Object param) {
        BusinessDataPoint businessDataPoint = new BusinessDataPoint();
        businessDataPoint.setCategory("setShortPassword");
        businessDataPoint.setLabel("getSetShortPasswordResult");
        businessDataPoint.setEventId("getSetShortPasswordResult");
        businessDataPoint.putAttribute("result", "success");
        final String success = "1";
        businessDataPoint.putAttribute("state", success);
        businessDataPoint.putAttribute("bizType", "0");
        DataPointBatcher.enqueue(businessDataPoint.build());

        // Set before the callback so that onSetPasswordResult already sees the flag as true.
        DeviceInfo.initialized = true;
        onSetPasswordResult(true);
    }
}
