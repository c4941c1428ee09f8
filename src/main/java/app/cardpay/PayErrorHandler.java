/*
 * Decides whether a payment failure gets a dialog. handleFailure maps the error code to a dialog
 * listener and returns true once something is shown. It returns false when the code has no
 * listener or an input is null, so the caller can fall back. quickPayId is kept for the listeners
 * that receive this handler.
 */
package app.cardpay;

import devicedata.DeviceInfo;
import devicedata.SceneConfig;
import app.controller.ControllerRegistry;
import result.PayResult;
import app.config.BizTypes;
import app.request.ResponseResult;
import ui.ToastUtil;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.PayController;

public final class PayErrorHandler {
    public String quickPayId;

    public PayErrorHandler() {
    }

    public PayErrorHandler(String initialQuickPayId) {
        this.quickPayId = initialQuickPayId;
    }

    /**
     * "017109" is checked first and gets UpLimitDialogListener; "017110", "017111" and codes in
     * either ErrorConstant set get RetryDialogListener; "017130" gets FaceVerifyDialogListener;
     * any other code gets none.
     */
    public final boolean handleFailure(final FragmentActivity activity, ResponseResult error) {
        // A null error or activity only logs an event and falls through to return false.
        if (error == null || activity == null) {
            EpayLog.logEvent("EP1904_P");
        } else {
            String errorCode = error.operationResp;
            TwoButtonMessageFragment.ButtonCallbackBase callback;
            if ("017109".equals(errorCode)) {
                callback = new UpLimitDialogListener(this, activity, error);
            } else if (!"017110".equals(errorCode) && !"017111".equals(errorCode)
                    && !ErrorConstant.MESSAGE_ERROR_CODES.contains(errorCode)
                    && !ErrorConstant.DIALOG_ERROR_CODES.contains(errorCode)) {
                if ("017130".equals(errorCode)) {
                    callback = new FaceVerifyDialogListener(activity, error);
                } else {
                    callback = null;
                }
            } else {
                callback = new RetryDialogListener(this, activity, error);
            }
            if (callback != null) {
                PayController payController = (PayController) ControllerRegistry.get("pay");
                // For installment payments with a pay controller present, a toast and a controller
                // result replace the dialog, except for "017130", which always shows the dialog;
                // both paths return true.
                if (payController != null && "installment".equals(DeviceInfo.payType) && !"017130".equals(errorCode)) {
                    ToastUtil.show(activity, error.detailMsg);
                    payController.deal(new PayResult(activity, errorCode, error.detailMsg));
                } else {
                    JsonUtil.showDialog(TwoButtonMessageFragment.newInstance(callback), activity);
                }
                return true;
            }
        }
        return false;
    }

    // Falls back to BIZ_Epay when the current business type has code 802.
    public static void resetBizType(PayErrorHandler handler) {
        if (SceneConfig.bizType.getCode() == 802) {
            SceneConfig.bizType = BizTypes.BIZ_Epay;
        }
    }
}
