/*
 * Converts a card-info response into a PayResult for the registered "card" controller. The payload
 * is a QuickPayRequest holding the bank quick-pay id, the mobile phone and the auto-sign flag. An
 * instance also records, at construction, whether that controller holds a short pay password.
 */
package app.addcard;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.request.ResponseResult;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import model.CardInfoResponse;
import result.PayResult;

public final class QuickPayHelper {

    /**
     * True only when a "card" controller was registered at construction time and its shortPayPwd
     * was non-empty.
     */
    public boolean hasPendingPwd = false;
    public String controllerPwd;

    public QuickPayHelper() {
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.get("card");
        if (controller != null) {
            controllerPwd = controller.shortPayPwd;
            if (!TextUtils.isEmpty(controllerPwd)) {
                hasPendingPwd = true;
            }
        }
    }

    public static void dealQuickPay(FragmentActivity activity, ResponseResult res, boolean setPassword) {
        PayResult result = new PayResult(activity, res.operationResp, res.detailMsg);
        QuickPayRequest myRequest = new QuickPayRequest();
        // The id and phone are filled only when data is present and has cardInfo; otherwise they
        // stay null. data is cast to CardInfoResponse.
        if (res.data != null && ((CardInfoResponse) res.data).cardInfo != null) {
            myRequest.quickPayId = ((CardInfoResponse) res.data).cardInfo.getBankQuickPayId();
            myRequest.mobilePhone = ((CardInfoResponse) res.data).cardInfo.getMobilePhone();
        }
        myRequest.autoSign = setPassword;
        result.obj = myRequest;
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.get("card");
        // With no "card" controller registered, the built result is dropped.
        if (controller != null) {
            controller.deal(result);
        }
    }
}
