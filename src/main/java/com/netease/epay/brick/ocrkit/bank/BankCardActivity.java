/*
 * Runs the bank card scan screen on top of the base scan activity. After creation it starts
 * BankCardApi with the inherited licence and model paths and one shared listener. Each camera
 * preview frame is cropped to the on-screen mask, mapped into camera frame coordinates for the
 * current rotation, and passed to BankCardApi.inputData. The SDK answers through ScanListener:
 * success returns the card fields in an Intent, while a failure either shows a reusable retry
 * dialog or ends the activity with a mapped result code. Entry and each outcome are reported
 * through ToastUtil.channelRequest, but only when that static is set.
 */
package com.netease.epay.brick.ocrkit.bank;

import app.bankcard.ui.BankCardScanActivity;
import app.bankcard.ui.CancelClickListener;
import app.bankcard.ui.RetryClickListener;
import app.core.StringUtils;
import ui.ToastUtil;
import ocr.BankCardResultMapper;
import camera.CameraController;
import channel.ChannelRequest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.epay.brick.ocrkit.R;
import com.netease.epay.brick.ocrkit.camera.SenseCameraPreview;
import com.sensetime.senseid.sdk.ocr.bank.BankCardApi;
import com.sensetime.senseid.sdk.ocr.bank.BankCardInfo;
import com.sensetime.senseid.sdk.ocr.bank.CloudInfo;
import com.sensetime.senseid.sdk.ocr.bank.OnBankCardScanListener;
import com.sensetime.senseid.sdk.ocr.bank.ResultStatus;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.type.Size;

import java.util.HashMap;

public class BankCardActivity extends BankCardScanActivity {

    static {
        try {
            // Loads the native library once, when the class is loaded; an UnsatisfiedLinkError is
            // only printed, so class loading goes on.
            System.loadLibrary("ocr_bankcard_fortified");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener instance serves every callback, so the dialog it caches carries over from one
     * failure to the next.
     */
    public final OnBankCardScanListener scanListener = new ScanListener();

    public final class ScanListener implements OnBankCardScanListener {
        public final Activity activity = BankCardActivity.this;
        /**
         * Stays null until the first retryable failure builds the dialog; after that the same
         * dialog is shown again instead of a new one being stacked.
         */
        public Dialog dialog = null;

        //检测失败回调
        @Override
        public final void onFailure(ResultStatus resultStatus, final CloudInfo cloudInfo) {
            final ResultCode resultCode = resultStatus.getResultCode();
            // Scanning is stopped for every failure code, before either the retry branch or the
            // finishing branch runs.
            BankCardApi.stop();
            switch (resultCode) {
                //超时、检测失败或服务端错误时提示重试
                case STID_E_TIMEOUT:
                case STID_E_DETECT_FAIL:
                case STID_E_SERVER_ACCESS:
                case STID_E_SERVER_DETECT_FAIL:
                case STID_E_SERVER_TIMEOUT:
                    if (dialog == null) {
                        CancelClickListener cancelListener = new CancelClickListener(this);
                        RetryClickListener retryListener = new RetryClickListener(this);
                        String title = "提示";
                        String btnLeft = "手动输入卡号";
                        String btnRight = "再试一次";
                        String message = "银行卡号识别失败，是否重试？";
                        LayoutInflater inflater = LayoutInflater.from(BankCardActivity.this);
                        // This local shadows the field until it is assigned to this.dialog below;
                        // the isShowing check after the block reads the field.
                        final Dialog dialog = new Dialog(BankCardActivity.this, R.style.popup_dialog_style);
                        View layout = inflater.inflate(R.layout.epayocr_dialog_with_two_button, null);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
                        // The dialog can't be cancelled with Back, so it closes only through one
                        // of its two buttons.
                        dialog.setCancelable(false);
                        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
                        // All four strings are non-empty constants, so only the VISIBLE branches
                        // run here.
                        if (TextUtils.isEmpty(title)) {
                            tvTitle.setVisibility(View.GONE);
                        } else {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText(title);
                        }

                        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_msg);
                        if (TextUtils.isEmpty(message)) {
                            tvMsg.setVisibility(View.GONE);
                        } else {
                            tvMsg.setVisibility(View.VISIBLE);
                            tvMsg.setText(message);
                        }
                        // The left button offers manual entry and uses cancelListener; the right
                        // button offers a retry and uses retryListener.
                        Button btnResume = (Button) layout.findViewById(R.id.btn_left);
                        if (!TextUtils.isEmpty(btnLeft)) {
                            btnResume.setVisibility(View.VISIBLE);
                            btnResume.setText(btnLeft);
                            btnResume.setOnClickListener(cancelListener);
                        } else {
                            btnResume.setVisibility(View.GONE);
                        }
                        Button btnRestart = (Button) layout.findViewById(R.id.btn_right);
                        if (!TextUtils.isEmpty(btnRight)) {
                            btnRestart.setVisibility(View.VISIBLE);
                            btnRestart.setText(btnRight);
                            btnRestart.setOnClickListener(retryListener);
                        } else {
                            btnRestart.setVisibility(View.GONE);
                        }
                        // A transparent window background lets only the inflated layout's own
                        // background show.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        this.dialog = dialog;
                    }
                    // A failure that arrives while the dialog is already visible does not call
                    // show a second time.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                default:
                    // Any other code ends the scan. resultdesc is the mapped integer, an
                    // ampersand, and then the enum constant's name.
                    HashMap<String, String> attrMap = new HashMap<>();
                    attrMap.put("result", "fail");
                    String resultDesc = resultCode.name();
                    attrMap.put("resultdesc", BankCardResultMapper.codeOf(resultCode) + "&" + resultDesc);
                    ChannelRequest dataCollector = ToastUtil.channelRequest;
                    if (dataCollector != null) {
                        dataCollector.dataCollect("bankOCR", "bankOCRDetectResult", "bankOCRDetectResult", attrMap);
                    }
                    int resultCodeVal = BankCardResultMapper.codeOf(resultCode);
                    // The mapped code becomes the activity result code, with no Intent attached,
                    // so the caller tells failures apart by resultCode alone.
                    setResult(resultCodeVal);
                    finish();
                    break;
            }
        }

        @Override
        public final void onOnlineCheckBegin() {
        }

        //检测成功回调
        @Override
        public final void onSuccess(@NonNull BankCardInfo bankCardInfo, @NonNull CloudInfo cloudInfo) {
            HashMap<String, String> attrMap = new HashMap<>();
            BankCardActivity context = BankCardActivity.this;
            // A non-null card gives RESULT_OK with the extras below; otherwise the result code is
            // 3001, with only intent_desc set.
            if (bankCardInfo != null) {
                attrMap.put("result", "success");
                Intent intent = new Intent();
                intent.putExtra("extra_card_number", bankCardInfo.getCardNumber());
                intent.putExtra("extra_bank_name", bankCardInfo.getBankName());
                intent.putExtra("extra_bank_id", bankCardInfo.getBankId());
                intent.putExtra("extra_card_name", bankCardInfo.getCardName());
                intent.putExtra("extra_card_type", bankCardInfo.getCardType());
                intent.putExtra("extra_card_type", bankCardInfo.getCardType());
                intent.putExtra("extra_card_image_rect", bankCardInfo.getNumberRect());
                setResult(Activity.RESULT_OK, intent);
            } else {
                attrMap.put("result", "fail");
                attrMap.put("resultdesc", "3001&BankCardInfo is null");
                Intent intent = new Intent();
                intent.putExtra("intent_desc", "BankCardInfo is null");
                setResult(3001, intent);
            }
            // Statistics are skipped silently whenever ToastUtil.channelRequest is null.
            ChannelRequest dataCollector = ToastUtil.channelRequest;
            if (dataCollector != null) {
                dataCollector.dataCollect("bankOCR", "bankOCRDetectResult", "bankOCRDetectResult", attrMap);
            }
            // 回传云端识别的请求号
            if(cloudInfo!=null && bankCardInfo != null) {
                // The cloud request id is forwarded only when both objects are non-null and a
                // channel is set. It goes out as a call tagged with scanType BANKCARD.
                String requestId = cloudInfo.getRequestId();
                if (ToastUtil.channelRequest != null) {
                    HashMap<String, String> inDataMap2 = StringUtils.toMap("scanType", "BANKCARD", "stRequestId", requestId);
                    ToastUtil.channelRequest.call(context, "st_ocr_addbill.data", inDataMap2);
                }
            }
            // finish runs after setResult in both branches, so the caller receives whichever
            // result was set.
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelRequest dataCollector = ToastUtil.channelRequest;
        if (dataCollector != null) {
            // The entry event is recorded before the SDK is started in onPostCreate.
            dataCollector.dataCollect("bankOCR", "enter", "bankOCRCollect", null);
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the base activity's setup is done before the SDK gets the
        // listener.
        BankCardApi.init(this, ocrLicPath, ocrModelPath, scanListener);
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        Size previewSize = cameraHelper.previewSize;
        SenseCameraPreview preview = cameraPreview;
        Rect maskBound = overlayView.getMaskBounds();
        int viewWidth = preview.getWidth();
        int viewHeight = preview.getHeight();
        CameraController previewCamera = preview.cameraController;
        // The stored orientation is a quarter-turn count; for example, 1 gives 90 degrees.
        int rotation = previewCamera.displayOrientation * 90;
        int frameWidth = previewCamera.previewSize.getWidth();
        int frameHeight = preview.cameraController.previewSize.getHeight();
        // 将遮罩区域从预览视图坐标换算到相机帧坐标
        float scale;
        float frameSide;
        // At 0 or 180 degrees the frame width spans the view width. At 90 or 270 the frame is
        // turned, so its height spans the view width and its width spans the view height.
        if (rotation != 90 && rotation != 270) {
            scale = (float) frameWidth / viewWidth;
            frameSide = frameHeight;
        } else {
            scale = (float) frameHeight / viewWidth;
            frameSide = frameWidth;
        }
        float heightScale = frameSide / viewHeight;
        // The smaller of the two scales is kept. For example, a 1280x720 frame at 90 degrees in a
        // 1080x2000 view gives 720/1080≈0.667 and 1280/2000=0.64, so 0.64 is used.
        if (!(scale < heightScale)) {
            scale = heightScale;
        }
        // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel; for
        // example, 100*0.64 gives 64.
        Rect cutRect = new Rect((int) (maskBound.left * scale + 0.5F), (int) (maskBound.top * scale + 0.5F),
                (int) (maskBound.right * scale + 0.5F), (int) (maskBound.bottom * scale + 0.5F));
        // This turns the crop into the camera's own frame orientation, and 0 degrees leaves it
        // unchanged. At 90 degrees with frameHeight 720, (40,200,680,600) becomes
        // (200,40,600,680).
        if (rotation != 90) {
            if (rotation != 180) {
                // At 270 degrees the rectangle turns the other way, measured from the frame width;
                // at 180 degrees it is mirrored on both axes.
                if (rotation == 270) {
                    cutRect = new Rect(frameWidth - cutRect.bottom, cutRect.left, frameWidth - cutRect.top, cutRect.right);
                }
            } else {
                cutRect = new Rect(frameWidth - cutRect.right, frameHeight - cutRect.bottom,
                        frameWidth - cutRect.left, frameHeight - cutRect.top);
            }
        } else {
            cutRect = new Rect(cutRect.top, frameHeight - cutRect.right, cutRect.bottom, frameHeight - cutRect.left);
        }
        BankCardApi.inputData(data, previewSize, cutRect, cameraHelper.displayOrientation * 90);
    }
}
