/*
 * Applies the SDK configuration reply. It stores the service phone, the sign-agreement default,
 * the help URL and the download URL in static DeviceInfo fields, and puts sentryURL into
 * TrackConfig.appVersion. It also saves the OCR switch to the "epaysdk_config" preferences.
 * Failures are marked handled, so none reach default failure handling.
 */
package register;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.config.SdkConfig;
import app.report.PacManReporter;
import app.request.ResponseResult;
import app.track.TrackConfig;

import com.netease.epay.sdk.register.DeviceRegisterController;

import app.flow.BaseResult;

import devicedata.DeviceInfo;

public final class SdkConfigCallback extends BaseResult {
    public final DeviceRegisterController controller;

    public SdkConfigCallback(DeviceRegisterController registerController) {
        this.controller = registerController;
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        return true;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        SdkConfig sdkConfig = (SdkConfig) obj;
        DeviceInfo.servicePhone = sdkConfig.serviceMobile;
        DeviceInfo.defaultChooseSignAgreement = sdkConfig.defaultChooseSignAgreement;
        DeviceInfo.helpMainUrl = sdkConfig.helpMainUrl;
        String sentryURL = sdkConfig.sentryURL;
        // touches the reporter so its class is initialised
        Long startTime = PacManReporter.TIMEOUT_MILLIS;
        TrackConfig.appVersion = sentryURL;
        DeviceInfo.appDownloadUrl = sdkConfig.appDownloadUrl;
        Context context = this.controller.context;
        boolean isOpenSTOcr = sdkConfig.isOpenSTOcr;
        // Without a controller context the OCR flag is not saved, although the static fields above
        // are already set.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("epaysdk_config", 0).edit();
            editor.putBoolean("epaysdk_bankcard_scan_state", isOpenSTOcr);
            // apply() writes to disk in the background, while the in-memory preference value
            // changes at once.
            editor.apply();
        }
    }
}
