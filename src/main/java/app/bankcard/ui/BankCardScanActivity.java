/*
 * Base screen for bank card scanning. On create it checks the camera permission and reads the
 * keeper name and orientation extras from the intent. It then sizes the overlay and the camera
 * preview to the screen width with a 4:3 height, and wires the back and flashlight buttons through
 * one shared click listener. onResume hands cameraHelper to the preview, starts the preview and
 * then starts BankCardApi. onPause stops and releases BankCardApi and the preview's controller,
 * then finishes the activity, so leaving the screen ends the scan. Result codes are
 * RESULT_CANCELED on back or pause, 2 without camera permission and 3 on a camera error.
 */
package app.bankcard.ui;

import app.core.StringUtils;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.brick.ocrkit.BaseCardActivity;
import com.netease.epay.brick.ocrkit.CardOverlayView;
import com.netease.epay.brick.ocrkit.R;
import com.netease.epay.brick.ocrkit.camera.SenseCameraPreview;
import com.sensetime.senseid.sdk.ocr.bank.BankCardApi;

import channel.ChannelRequest;
import camera.CameraController;
import ui.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 银行卡扫描页的基类：相机预览、覆盖层与闪光灯。
 */
public abstract class BankCardScanActivity extends BaseCardActivity implements Camera.PreviewCallback, SenseCameraPreview.StartListener {

    public View backButton;

    public SenseCameraPreview cameraPreview;

    /**
     * 闪光灯按钮及其当前状态
     */
    public View lightButton = null;
    /**
     * Only set after setParameters has been called with the new flash mode, so it reflects the
     * last mode actually applied; a null camera leaves it unchanged.
     */
    public boolean flashOn = false;

    public CardOverlayView overlayView = null;
    /**
     * Created in onCreate and attached to the preview in onResume; the flash toggle reads its
     * camera field.
     */
    public CameraController cameraHelper;

    @Override
    public final void onBackPressed() {
        // Reporting happens only when a collector has been set on ToastUtil; a null collector
        // skips it.
        ChannelRequest collector = ToastUtil.channelRequest;
        if (collector != null) {
            collector.dataCollect("bankOCR", "backButtonClicked", "bankOCRCollect", null);
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 is PERMISSION_GRANTED; any other value ends the screen with result 2 before the layout
        // is set, so no view fields are assigned.
        if (checkSelfPermission("android.permission.CAMERA") != 0) {
            setResult(2);
            finish();
            return;
        }

        String keeperName = null;
        // Default of 2 is used when the intent is null or the extra is absent.
        int screenOrientation = 2;
        if (getIntent() != null) {
            keeperName = getIntent().getStringExtra("extra_card_keeper");
            screenOrientation = getIntent().getIntExtra("extra_card_orientation", 2);
        }


        setContentView(R.layout.epayocr_act_bankcard);

        overlayView = findViewById(R.id.overlay);
        // Maps intent orientation 1 to overlay orientation 2; every other value, including the
        // default 2, becomes 1.
        overlayView.setOrientation(screenOrientation != 1 ? 1 : 2);

        if (!TextUtils.isEmpty(keeperName)) {
            // Skipped when the keeper name is null or empty, leaving the overlay's own top text.
            overlayView.setTopText(null, getString(R.string.epayocr_keep_name, keeperName));
        }


        cameraPreview = findViewById(R.id.camera_preview);
        cameraPreview.setStartListener(this);

        /*把相机弄出来了*/
        cameraHelper = new CameraController();
        cameraHelper.activity = this;

        // A 1280×960 preview is 4:3, the same ratio as the view heights set below.
        cameraHelper.previewWidth = 1280;
        cameraHelper.previewHeight = 960;

        /*设置覆盖层尺寸*/
        ViewGroup.LayoutParams p1 = overlayView.getLayoutParams();
        p1.width = screenWidth;
        // Integer division: a width of 1080 gives 1440, and 1000 gives 1333.
        p1.height = screenWidth * 4 / 3;
        overlayView.setLayoutParams(p1);

        /*设置相机预览尺寸*/
        ViewGroup.LayoutParams p2 = cameraPreview.getLayoutParams();
        p2.width = screenWidth;
        p2.height = screenWidth * 4 / 3;
        cameraPreview.setLayoutParams(p2);


        /*覆盖层布局完成后再调整提示文本的位置，使其位于边框下方*/
        overlayView.post(new TipsPositioner(this));

        backButton = findViewById(R.id.btnBack);

        lightButton = findViewById(R.id.btnLight);

        // clickListener tells the buttons apart by reference, so both fields must be assigned
        // before it can handle a click.
        backButton.setOnClickListener(clickListener);
        lightButton.setOnClickListener(clickListener);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {//返回
                onBackPressed();
            } else if (v == lightButton) {//闪光灯
                // Turning the torch off sets FLASH_MODE_OFF; with no open camera nothing changes.
                if (flashOn) {
                    Camera camera = cameraHelper.camera;
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        flashOn = false;
                    }
                } else {
                    Camera camera = cameraHelper.camera;
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        List<String> modes = parameters.getSupportedFlashModes();
                        // Torch mode is applied only if the camera lists it; otherwise flashOn
                        // stays false and the label keeps offering to turn the light on.
                        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            flashOn = true;
                        }
                    }
                }
                // The label names the action the next tap performs: the "off" text while the torch
                // is on.
                TextView lightText = findViewById(R.id.lightText);
                if (lightText != null) {
                    lightText.setText(flashOn ? R.string.epayocr_light_off : R.string.epayocr_light_on);
                }
            }
        }
    };

    /**
     * Reports a failed detection with a camera error description, returns result 3 and finishes
     * unless already finishing.
     */
    public final void onCameraError() {

        HashMap map = StringUtils.toMap("result", "fail", "resultdesc", "3&CAMERA_ERROR");
        ChannelRequest collector = ToastUtil.channelRequest;
        if (collector != null) {
            collector.dataCollect("bankOCR", "bankOCRDetectResult", "bankOCRDetectResult", map);
        }
        setResult(3);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Recognition is stopped before its resources are released.
        BankCardApi.stop();
        BankCardApi.release();
        CameraController controller = cameraPreview.cameraController;
        if (controller != null) {
            controller.release();
        }
        // Under the controller's lock, releases it and detaches it from the preview, so onResume
        // must attach cameraHelper again.
        SenseCameraPreview preview = cameraPreview;
        CameraController current = preview.cameraController;
        if (current != null) {
            synchronized (current.lock) {
                current.release();
            }
            preview.cameraController = null;
        }
        // The cancel result is always set here, but finish is called only if the activity is not
        // already finishing.
        setResult(RESULT_CANCELED);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            SenseCameraPreview preview = cameraPreview;
            CameraController controller = cameraHelper;
            // With no cameraHelper, any controller still on the preview is released before the
            // preview's reference is replaced with null.
            if (controller == null) {
                CameraController current = preview.cameraController;
                if (current != null) {
                    current.release();
                }
            }
            preview.cameraController = controller;
            if (controller != null) {
                // pendingStart is set before startPreview is called.
                preview.pendingStart = true;
                preview.startPreview();
            }
            // Registers this activity, a Camera.PreviewCallback, to receive preview frames.
            cameraHelper.previewCallback = this;
        } catch (IOException e) {
            // An IOException from starting the preview is only printed; BankCardApi.start below
            // still runs.
            e.printStackTrace();
        }

        BankCardApi.start();
    }
}
