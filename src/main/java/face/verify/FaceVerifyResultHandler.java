/*
 * Handles the identity lookup result for the transparent face activity. On success it stores the
 * returned identity in DeviceInfo's static fields. If a real name is present, it starts
 * verification with that name. Otherwise it shows a two-button dialog, driven by
 * NeedAddCardAction, that offers to add a card. On failure, code FC0104 opens the same dialog. Any
 * other code opens a one-button message whose confirm closes the activity with that code and
 * detail.
 */
package face.verify;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.request.ResponseResult;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;
import config.ConfigManager;
import devicedata.DeviceInfo;
import model.FaceResult;
import model.IdentityInfo;

import org.json.JSONObject;

public final class FaceVerifyResultHandler extends BaseResult<FaceResult> {
    public final FaceTransparentActivity activity;

    public FaceVerifyResultHandler(FaceTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(FragmentActivity activity, FaceResult data) {
        FaceResult faceResult = (FaceResult) data;
        IdentityInfo info = faceResult.identityInfo;
        // The chained assignment gives DeviceInfo.trueName and the local the same value, even when
        // that value is null or empty.
        String trueName = DeviceInfo.trueName = info.trueName;
        DeviceInfo.identityInfo = info;

        if (!TextUtils.isEmpty(trueName)) {
            this.activity.startVerify(faceResult.identityInfo.trueName);
            return;
        }

        // No real name known: show the configured hint (or the default one) and offer to add a card
        String config = ConfigManager.instance.getValue("NEPFaceNoneIdentityConfig");
        String msg;
        if (!TextUtils.isEmpty(config)) {
            // Malformed config JSON is logged and falls back to the default string. A missing
            // "msg" key makes optString return "", which also selects the default.
            try {
                msg = new JSONObject(config).optString("msg");
            } catch (Exception e) {
                EpayLog.logException("EP0202_P", e);
                msg = null;
            }
        } else {
            msg = null;
        }
        String message = TextUtils.isEmpty(msg) ? this.activity.getString(R.string.epaysdk_none_identity) : msg;
        // The dialog carries code FC0104, so cancelling exits with that code and the chosen hint
        // text as the message.
        TwoButtonMessageFragment.newInstance(new NeedAddCardAction(this, "FC0104", message)).show(this.activity.getSupportFragmentManager(), "TwoButtonMessageFragment");
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        String str = responseResult.operationResp;
        String str2 = responseResult.detailMsg;
        if ("FC0104".equals(str)) {
            TwoButtonMessageFragment.newInstance(new NeedAddCardAction(this, str, str2)).show(this.activity.getSupportFragmentManager(), "TwoButtonMessageFragment");
            return true;
        }
        JsonUtil.showFragment(OnlyMessageFragment.newInstance(str, str2, null, new OnlyMessageFragment.OnConfirmListener() {
            @Override
            public final void onConfirm(String code, String message) {
                FaceTransparentActivity.exitWithResult(FaceVerifyResultHandler.this.activity, code, message);
            }
        }), this.activity);
        return true;
    }
}
