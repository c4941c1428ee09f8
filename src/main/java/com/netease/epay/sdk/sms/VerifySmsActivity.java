/*
 * Hosts SMS verification on a transparent page, launched by VerifySmsController with its settings
 * as extras. With a quick pay id, SmsVerifyFragment is shown at once. Otherwise
 * get_account_info.htm is requested and its mobile is used. If that has no mobile, the flow moves
 * to NoSmsCbgActivity or ends with "FC1203". isFullPage decides how the fragment is shown and how
 * back is handled.
 */
package com.netease.epay.sdk.sms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.R;

import devicedata.ErrorReporter;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import epay.verify.SmsVerifyFragment;
import app.flow.BaseResult;
import app.flow.FlowController;
import app.request.ResponseResult;
import result.PayResult;

public class VerifySmsActivity extends SdkActivity {

    public static final int DEFAULT_ID = 0;

    /**
     * Starts as true, but initPage overwrites it from the intent with a default of false, so it
     * stays true only when the intent is null.
     */
    public boolean cbgCombinePay = true;
    public boolean isFullPage = false;

    @Override
    public boolean shouldTintNavBar() {
        // The navigation bar is tinted only when the page is not full page.
        return !isFullPage;
    }

    @Override
    public void onBackPressed() {
        // back(null) runs in both modes; the abort handling below applies only to the full-page
        // mode.
        back(null);
        if (isFullPage) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            // In full-page mode the fragment was added to android.R.id.content, so its own back
            // listener handles the abort. Any other fragment leads to a USER_ABORT result with
            // this activity, or, without a controller, the whole flow ends with "FC0000".
            if (fragment instanceof SmsVerifyFragment) {
                ((SmsVerifyFragment) fragment).backClickListener.onClick(null);
            } else {
                VerifySmsController controller = (VerifySmsController) ControllerRegistry.getController("verifySms");
                if (controller != null) {
                    controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, this));
                } else {
                    FlowController.finishWithError("FC0000", "用户手动退出该业务");
                }
            }
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            isFullPage = intent.getBooleanExtra("isFullPage", false);
        }
        setContentView(R.layout.epaysdk_actv_transparent);
        // On recreation, no new request or fragment is made. Layout and isFullPage are still set
        // before returning, so both modes behave the same after restore.
        if (savedInstanceState != null) {
            return;
        }

        final String uuid;
        final String title;
        final String tips;
        final String quickPayId;
        final boolean isVoice;
        final String mobile;
        if (intent != null) {
            uuid = intent.getStringExtra("uuid");
            title = intent.getStringExtra("title");
            tips = intent.getStringExtra("tips");
            isVoice = intent.getBooleanExtra("isVoice", false);
            mobile = intent.getStringExtra("mobile");
            quickPayId = intent.getStringExtra("quickPayId");
            cbgCombinePay = intent.getBooleanExtra("isCbgCombinePay", false);
        } else {
            uuid = null;
            title = null;
            tips = null;
            isVoice = false;
            mobile = null;
            quickPayId = null;
        }
        // TextUtils.isEmpty treats null and "" alike. VerifySmsController sends "" when quickPayId
        // is absent, which also takes the account-info path.
        if (!TextUtils.isEmpty(quickPayId)) {
            showVerifyFragment(mobile, uuid, title, tips, quickPayId, isVoice);
        } else {
            // Without a quick pay id, the secure mobile number is fetched from the account info first
            HttpClient.requestWithLoading("get_account_info.htm", new RequestParamsBuilder().build(null), false, this, new BaseResult<AccountInfoDto>() {
                @Override
                public boolean parseFailureBySelf(ResponseResult responseResult) {
                    VerifySmsController verifySmsController = (VerifySmsController) ControllerRegistry.getController("verifySms");
                    if (verifySmsController != null) {
                        // On failure, the server's code and message go to the controller with this
                        // activity, so deal finishes it. Without a controller, nothing is
                        // reported.
                        verifySmsController.deal(new PayResult(VerifySmsActivity.this, responseResult.operationResp, responseResult.detailMsg));
                    }
                    return true;
                }

                @Override
                public void success(FragmentActivity fragmentActivity, AccountInfoDto dto) {
                    // A null dto is treated the same as a missing mobile.
                    String secureMobile = dto != null ? dto.getMobile() : null;
                    if (!TextUtils.isEmpty(secureMobile)) {
                        // The fetched mobile replaces the one from the intent, and quickPayId is
                        // passed as null.
                        showVerifyFragment(secureMobile, uuid, title, tips, null, isVoice);
                    } else {
                        if (cbgCombinePay) {
                            Intent intent = new Intent(VerifySmsActivity.this, NoSmsCbgActivity.class);
                            intent.putExtra("uuid", uuid);
                            startActivity(intent);
                            // This page finishes, and NoSmsCbgActivity reports to the controller
                            // from then on.
                            finish();
                        } else {
                            VerifySmsController verifySmsController = (VerifySmsController) ControllerRegistry.getController("verifySms");
                            if (verifySmsController != null) {
                                verifySmsController.deal(new PayResult(null, "FC1203", getString(R.string.epaysdk_failed_no_safe_phone)));
                            } else {
                                // Without a controller, only a warning is logged, and it uses
                                // "FC1204" rather than the "FC1203" sent to the controller.
                                ErrorReporter.logWarning("FC1204", "SDK内部出现错误退出");
                            }
                        }
                    }
                }
            });
        }
    }

    public void showVerifyFragment(String mobile, String uuid, String title, String tips, String quickPayId, boolean isVoice) {
        // The account request can answer after the activity is destroyed, so no fragment
        // transaction is started then.
        if (isDestroyed()) {
            return;
        }
        if (isFullPage) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    SmsVerifyFragment.newInstance(isFullPage, mobile, uuid, title, tips, isVoice, quickPayId)).commit();
        } else {
            JsonUtil.showFragment(SmsVerifyFragment.newInstance(isFullPage, mobile, uuid, title, tips, isVoice, quickPayId), this);
        }
    }

}
