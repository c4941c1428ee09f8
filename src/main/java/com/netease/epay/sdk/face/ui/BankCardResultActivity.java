/*
 * Bank card scanning page. On setup it asks for camera permission, and startOcr launches the card
 * OCR task with an optional downloaded license file. The scan outcome comes back in
 * onActivityResult, which maps it to a code and message, records a tracking event and hands a
 * PayResult to the bankcardScan controller. A refused or dismissed permission gives code FC0105
 * the same way. When the controller is absent, the page simply finishes.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.core.util.FileUtils;
import com.netease.epay.sdk.base.datacoll.DataPointBatcher;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.BankScanController;
import com.netease.epay.sdk.face.net.OcrBillRequest;

import app.controller.ControllerRegistry;
import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.BusinessDataPoint;
import app.track.DataTracker;
import app.track.CommonParamsBuilder;

import devicedata.SceneConfig;
import ui.ToastUtil;
import result.PayResult;
import ocr.BankCardModelTask;

import java.io.File;
import java.util.HashMap;

public class BankCardResultActivity extends SdkActivity {
    /**
     * Looked up once when the activity is created and may be null; every result path then calls
     * finish() instead of delivering a result.
     */
    public final BankScanController scanController = (BankScanController) ControllerRegistry.getController("bankcardScan");

    @Override
    public void back(View view) {
        BusinessDataPoint dataPoint = new BusinessDataPoint();
        dataPoint.setCategory("bankOCR");
        dataPoint.setEventId("backButtonClicked");
        dataPoint.setLabel("bankOCRVerify");
        dataPoint.putAttribute("bizType", "内嵌epaysdk");
        DataPointBatcher.enqueue(dataPoint.build());
        // The back button does not close the page; after logging the click it starts the scan
        // again.
        startOcr();
    }

    @Override
    public final boolean shouldTintNavBar() {
        return false;
    }

    @Override
    public final boolean isOriginalBizMode() {
        return false;
    }

    @Override
    public final String getPermissionWarningText() {
        return getString(R.string.epaysdk_permission_open_camera_warming);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String code;
        String errorMsg;
        //拍摄成功
        if (resultCode == -1) {
            setContentView(R.layout.epaysdk_actv_bankcard_result);
            BusinessDataPoint dataPoint = new BusinessDataPoint();
            dataPoint.setCategory("bankOCR");
            dataPoint.setEventId("enter");
            dataPoint.setLabel("bankOCRVerify");
            dataPoint.putAttribute("bizType", "内嵌epaysdk");
            DataPointBatcher.enqueue(dataPoint.build());
            // FC0103 applies only when the intent or the card number is missing; a card number
            // that was found is delivered with 000000 directly.
            code = "FC0103";
            if (data == null) {
                errorMsg = getString(R.string.epaysdk_ocr_sdk_error_desc, resultCode);
            } else {

                String bankNum = data.getStringExtra("extra_card_number");
                if (TextUtils.isEmpty(bankNum)) {
                    errorMsg = getString(R.string.epaysdk_ocr_bank_num_null);
                } else {
                    // On a successful scan, the card number travels as the message of a 000000
                    // result.
                    PayResult result = new PayResult(BankCardResultActivity.this, "000000", bankNum);
                    if (scanController != null) {
                        scanController.deal(result);
                    } else {
                        finish();
                    }
                    // Leaving errorMsg null marks the scan as a success for tracking and stops a
                    // second result from being delivered below.
                    errorMsg = null;
                }
            }
        } else if (resultCode == 0) {
            //正常的操作退出，不弹OCR sdk报错
            code = "FC0000";
            // 0 is RESULT_CANCELED and is reported as FC0000. Its message is non-null, so the flow
            // still ends with a failure result.
            errorMsg = "用户手动退出该业务";
        } else {
            //其他错误码，弹OCR sdk报错
            ReportPayload.ActionParams actionParams = new CommonParamsBuilder();
            // Any other code, for example 3, is reported to PacMan as "3". It also becomes the
            // result code, with the formatted SDK error text as the message.
            actionParams.eventId = "EPayOCRError";
            actionParams.code = String.valueOf(resultCode);
            actionParams.message = "bankCardOCRError";
            PacManReporter.report(new ReportPayload(actionParams));
            code = String.valueOf(resultCode);
            errorMsg = getString(R.string.epaysdk_ocr_sdk_error_desc, resultCode);
        }

        HashMap<String, String> eventInfo = new HashMap<>();
        // The tracking result depends only on errorMsg, so a user cancel is recorded as fail.
        if (!TextUtils.isEmpty(errorMsg)) {
            eventInfo.put("result", "fail");
            eventInfo.put("error", errorMsg);
        } else {
            eventInfo.put("result", "success");
        }
        eventInfo.put("bizType", SceneConfig.bizType.getParams(false));
        DataTracker.report("scanResult", "bankCardOCR", "bankCardScan", eventInfo);
        // Exactly one PayResult is delivered per callback: the success path delivered it above,
        // and every other path delivers it here.
        if (errorMsg != null) {
            PayResult result = new PayResult(BankCardResultActivity.this, code, errorMsg);
            if (scanController != null) {
                scanController.deal(result);
            } else {
                finish();
            }
        }
    }

    @Override
    public final void initPage(Bundle savedState) {
        // This only asks for the camera, passing request code 12. Scanning starts from
        // launchFileChooser or back, never from here.
        requestSDKPermission(12, Manifest.permission.CAMERA);
    }

    @Override
    public final void onPermissionDialogDismiss() {
        // Dismissing the permission dialog ends the flow with FC0105 and no message, unlike the
        // denied case below.
        PayResult result = new PayResult(BankCardResultActivity.this, "FC0105", null);
        if (scanController != null) {
            scanController.deal(result);
        } else {
            finish();
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode, String permission) {
        super.onPermissionDenied(requestCode, permission);
        PayResult result = new PayResult(BankCardResultActivity.this, "FC0105", "未授予App相关权限");
        if (scanController != null) {
            scanController.deal(result);
        } else {
            finish();
        }
    }

    @Override
    public final void launchFileChooser(int requestCode) {
        super.launchFileChooser(requestCode);

        // The scan starts for any request code, after the base class has handled it.
        startOcr(); //前往扫银行卡
    }

    /**
     * Resolves an optional license file, publishes OcrBillRequest as ToastUtil's channel request,
     * then runs the card model task with the keeper name taken from the launch intent.
     */
    public final void startOcr() {
        String licenseFilePath = null;
        String keeperName = null;
        Context ctx = getApplicationContext();
        String fileTime = "";
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("epaysdk_config", Context.MODE_PRIVATE);
            // An empty update time, from a missing context or no saved value, means there is no
            // downloaded license and the task gets null.
            fileTime = sp.getString("shared_st_ocr_lic_file_updatetime", "");
        }
        if (!TextUtils.isEmpty(fileTime)) {
            // The path has the form <senseTime2 dir>/<time>#SenseTime_Ocr.lic; a saved time T
            // gives .../T#SenseTime_Ocr.lic.
            licenseFilePath = FileUtils.INSTANCE.buildFilePath(getApplicationContext(), "senseTime2", true)
                    + File.separator + fileTime + "#SenseTime_Ocr.lic";
            // If that file is not on disk, the path is dropped, so the task receives null rather
            // than the path of a missing file.
            if (TextUtils.isEmpty(licenseFilePath) || !new File(licenseFilePath).exists()) {
                licenseFilePath = null;
            }
        }

        keeperName = getIntent().getStringExtra("keeper_name");
        BankCardModelTask task = new BankCardModelTask(BankCardResultActivity.this, licenseFilePath);

        try {
            // Set before execute, so the instance is already in place when the task runs. On a
            // reflection failure the exception is only printed and the previous value stays.
            ToastUtil.channelRequest = OcrBillRequest.class.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // keeper_name may be absent from the intent, which leaves cardKeeper null.
        task.cardKeeper = keeperName;
        task.execute();
    }
}
