/*
 * Runs the back camera full screen so the user can photograph one side of an ID card, then passes
 * the saved photo to IDPreviewActivity. onResume checks for camera hardware and permission, opens
 * the camera through openCamera and binds the surface. A capture tap sets captureRequested and
 * sends handler message 3, which calls autoFocus. onAutoFocus then takes the picture, and
 * PictureTakenCallback runs PhotoCropTask on a shared executor. onMessageReceived handles what 1,
 * a saved path, or 2, a failure: it re-enables capture, dismisses the dialog and restarts the
 * preview. The camera, previewStarted and the sensor listener are released in onPause or
 * surfaceDestroyed and set up again on the next resume.
 */
package com.netease.epay.brick.picpick;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.picpick.view.IDTakePhotoView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import executor.ExecutorHolder;
import picker.CameraSizeComparator;
import picker.PhotoCropTask;
import ui.display.DisplayUtils;
import ui.display.ToastUtils;

public class IDTakePhotoActivity extends FragmentActivity implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener, CameraHandler.MessageCallback {
    public static final int defaultValue = 0;
    public int screenWidth;
    public int screenHeight;
    /**
     * onMessageReceived reads what 1 as a saved photo path in obj, 2 as a save failure and 3 as an
     * autofocus request; onClick sends 3.
     */
    public CameraHandler handler;
    public SurfaceView surfaceView;
    public IDTakePhotoView frameView;
    public Camera camera;
    /**
     * -1 means no camera chosen yet; once openCamera finds a back camera, its id is reused on
     * every later open.
     */
    public int cameraId = -1;
    /**
     * Preview and picture sizes are chosen on the first open and kept for later opens, so the size
     * lists are sorted only once.
     */
    public Camera.Size previewSize;
    public Camera.Size pictureSize;
    /**
     * Set by a capture tap and cleared by the next onAutoFocus, so focus cycles without a tap,
     * such as the one from the first preview frame, take no picture.
     */
    public boolean captureRequested;
    public View captureButton;
    public View closeButton;
    public ImageView flashButton;
    /**
     * Keeps surfaceCreated from opening or binding twice; it is cleared when the camera is
     * released in onPause or surfaceDestroyed.
     */
    public boolean previewStarted;
    /**
     * Integer.MIN_VALUE means not yet computed; openCamera computes the value on its first run and
     * reuses it afterwards.
     */
    public int displayOrientation = Integer.MIN_VALUE;
    public SensorStabilityDetector orientationListener;
    public ProgressDialog progressDialog;
    /**
     * Attached to orientationListener at the end of each openCamera.
     */
    public final SensorStabilityDetector.ShakeCallback orientationCallback = new TakePhotoListener();

    public final class TakePhotoListener implements SensorStabilityDetector.ShakeCallback {
        public final IDTakePhotoActivity activity = IDTakePhotoActivity.this;
    }

    /**
     * Receives the JPEG bytes from takePicture; a null or empty buffer is ignored. Otherwise it
     * shows a non-cancelable dialog, but only while the activity is alive, and submits
     * PhotoCropTask to the shared executor; a rejected submission is only logged.
     */
    public final class PictureTakenCallback implements Camera.PictureCallback {
        @Override // android.hardware.Camera.PictureCallback
        public final void onPictureTaken(byte[] data, Camera camera) {
            if (data != null && data.length > 0) {
                if (DisplayUtils.isActivityAlive(IDTakePhotoActivity.this)) {
                    IDTakePhotoActivity activity = IDTakePhotoActivity.this;
                    activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.epaypp_taking_photo), true);
                    IDTakePhotoActivity.this.progressDialog.setCancelable(false);
                    DisplayUtils.showDialogSafely(IDTakePhotoActivity.this.progressDialog);
                }
                ExecutorHolder executorHolder = ExecutorHolder.getInstance();
                PhotoCropTask task = new PhotoCropTask(IDTakePhotoActivity.this, data);
                try {
                    executorHolder.service.execute(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // com.netease.epay.brick.picpick.CameraHandler.MessageCallback
    public final void onMessageReceived(Message message) {
        // Example: a tap on the capture button sends what 3, which runs autoFocus; the focus
        // result leads to the picture, and the outcome comes back here as what 1 or 2.
        int i = message.what;
        if (i == 1) {
            String photoPath = (String) message.obj;
            if (!TextUtils.isEmpty(photoPath)) {
                try {
                    File imageFile = new File(photoPath);
                    // The media scanner broadcast asks the system to index the new file so other
                    // apps can see it; failures are only logged.
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri contentUri = Uri.fromFile(imageFile);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both result branches re-enable capture, dismiss the dialog and call startPreview,
            // because taking a picture stops the camera preview.
            this.captureButton.setEnabled(true);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                DisplayUtils.dismissDialogSafely(this.progressDialog);
            }
            // The preview screen opens even for an empty path, and IDPreviewActivity then finishes
            // itself at once.
            Intent intent = new Intent(this, IDPreviewActivity.class);
            intent.putExtra("extra_image_path", photoPath);
            startActivity(intent);
            Camera camera = this.camera;
            if (camera != null) {
                camera.startPreview();
            }
        } else if (i == 2) {
            this.captureButton.setEnabled(true);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                DisplayUtils.dismissDialogSafely(this.progressDialog);
            }
            ToastUtils.showToast(this, (int) R.string.epaypp_take_photo_save_fail);
            Camera camera2 = this.camera;
            if (camera2 != null) {
                camera2.startPreview();
            }
        } else if (i == 3) {
            // Only autofocus is requested here; the picture itself is taken in onAutoFocus when
            // captureRequested is set.
            Camera camera3 = this.camera;
            if (camera3 != null) {
                try {
                    camera3.autoFocus(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Switches only between torch and off: from torch to off, or from off to torch, each only when
     * the target mode is supported. Any other current mode, such as auto, leaves the parameters
     * and the icon unchanged. getParameters returns a fresh copy, so changes apply only through
     * setParameters.
     */
    public final void toggleFlash() {
        if (this.camera != null && this.camera.getParameters() != null && this.camera.getParameters().getSupportedFlashModes() != null) {
            Camera.Parameters cameraParams = this.camera.getParameters();
            List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
            String mode = cameraParams.getFlashMode();
            if ("torch".equals(mode) && supportedFlashModes.contains("off")) {
                cameraParams.setFlashMode("off");
                this.camera.setParameters(cameraParams);
                this.flashButton.setImageResource(R.drawable.epaypp_camera_flash_off);
            } else if (!"off".equals(mode) || !supportedFlashModes.contains("torch")) {
            } else {
                cameraParams.setFlashMode("torch");
                this.camera.setParameters(cameraParams);
                this.flashButton.setImageResource(R.drawable.epaypp_camera_flash_on);
            }
        }
    }

    public final void openCamera() {
        // Cameras are scanned in index order and the first with facing 0 (CAMERA_FACING_BACK) is
        // kept; with no back camera the id stays -1.
        if (-1 == this.cameraId) {
            int camerasCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int backFacingId = -1;
            if (camerasCount > 0) {
                for (int i = 0; i < camerasCount; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == 0) {
                        backFacingId = i;
                        break;
                    }
                }
            }
            this.cameraId = backFacingId;
        }
        if (-1 == this.cameraId) {
            ToastUtils.showToast(this, R.string.epaypp_back_facing_camera_not_exist);
            finish();
        }
        boolean openSuccess = false;
        try {
            this.camera = Camera.open(this.cameraId);
            if (this.camera != null) {
                openSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!openSuccess) {
            ToastUtils.showToast(this, R.string.epaypp_open_back_facing_camera_fail);
            finish();
        }
        Camera.Parameters parameters = this.camera.getParameters();
        if (this.previewSize == null) {
            Camera.Size optimalPreviewSize = null;
            if (this.camera != null) {
                List<Camera.Size> supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
                // Each size list is sorted with a CameraSizeComparator built from the screen
                // dimensions, and the first entry is taken; picture sizes below follow the same
                // rule.
                Collections.sort(supportedPreviewSizes, new CameraSizeComparator(this.screenWidth, this.screenHeight));
                optimalPreviewSize = supportedPreviewSizes.get(0);
            }
            this.previewSize = optimalPreviewSize;
        }
        if (this.pictureSize == null) {
            Camera.Size optimalPictureSize = null;
            if (this.camera != null) {
                List<Camera.Size> supportedPictureSizes = this.camera.getParameters().getSupportedPictureSizes();
                Collections.sort(supportedPictureSizes, new CameraSizeComparator(this.screenWidth, this.screenHeight));
                optimalPictureSize = supportedPictureSizes.get(0);
            }
            this.pictureSize = optimalPictureSize;
        }
        Camera.Size size = this.pictureSize;
        if (size != null) {
            parameters.setPictureSize(size.width, this.pictureSize.height);
        }
        Camera.Size size2 = this.previewSize;
        if (size2 != null) {
            parameters.setPreviewSize(size2.width, this.previewSize.height);
        }
        // JPEG format matches the byte array PictureTakenCallback hands to PhotoCropTask.
        parameters.setPictureFormat(ImageFormat.JPEG);
        Camera camera = this.camera;
        if (camera != null) {
            int i2 = this.displayOrientation;
            if (Integer.MIN_VALUE != i2) {
                camera.setDisplayOrientation(i2);
            } else {
                // Match the preview orientation to the current display rotation
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(this.cameraId, info);
                // Rotation constants 1, 2 and 3 map to 90, 180 and 270 degrees. Example for a back
                // camera: sensor orientation 90 at rotation 0 gives (90 - 0 + 360) % 360 = 90.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                if (rotation == 1) {
                    degrees = 90;
                } else if (rotation == 2) {
                    degrees = 180;
                } else if (rotation == 3) {
                    degrees = 270;
                }
                int result;
                // Facing 1 is a front camera, whose preview is mirrored. Example: sensor 270 at
                // rotation 1 gives degrees 90, (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
                if (info.facing == 1) {
                    result = (360 - (info.orientation + degrees) % 360) % 360;
                } else {
                    result = (info.orientation - degrees + 360) % 360;
                }
                this.displayOrientation = result;
                this.camera.setDisplayOrientation(result);
            }
        }
        this.camera.setParameters(parameters);
        this.camera.startPreview();
        // One-shot callback: only the first preview frame after opening reaches onPreviewFrame,
        // which starts a single autofocus.
        this.camera.setOneShotPreviewCallback(this);
        // Capture becomes usable only now that the preview is running; onCreate left it disabled.
        this.captureButton.setEnabled(true);
        SensorStabilityDetector listener = this.orientationListener;
        SensorManager sensorManager = listener.sensorManager;
        if (sensorManager != null) {
            // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL; the listener is registered on each open
            // and unregistered in onPause.
            sensorManager.registerListener(listener, listener.sensor, 3);
        }
        this.orientationListener.listener = this.orientationCallback;
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean success, Camera camera) {
        Log.w("hdt", "onAutoFocus:" + success);
        // The success flag is not checked, so any focus result takes the picture once a capture is
        // requested. The flag is cleared first, so a repeated callback does not shoot again.
        if (this.captureRequested) {
            this.captureRequested = false;
            try {
                this.camera.takePicture(null, null, new PictureTakenCallback());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(this, (int) R.string.epaypp_take_photo_fail);
            }
            // Capture stays disabled until onMessageReceived handles what 1 or 2.
            this.captureButton.setEnabled(false);
        }
    }

    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (this.camera != null && this.camera != null) {
            try {
                this.camera.autoFocus(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v == this.flashButton) {
            try {
                toggleFlash();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == this.closeButton) {
            finish();
        } else if (v == this.captureButton) {
            // The flag has to be set before message 3 is sent, since the focus callback it leads
            // to checks it.
            this.captureRequested = true;
            this.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenWidth = DisplayUtils.getScreenWidth(this);
        this.screenHeight = DisplayUtils.getScreenHeight(this);
        requestWindowFeature(1);
        getWindow().addFlags(1024);
        setContentView(R.layout.epaypp_id_take_photo_activity);
        this.surfaceView = (SurfaceView) findViewById(R.id.id_take_photo_surface);
        this.flashButton = (ImageView) findViewById(R.id.id_flash_light);
        this.flashButton.setOnClickListener(this);
        this.closeButton = findViewById(R.id.id_take_photo_cancel);
        this.closeButton.setOnClickListener(this);
        this.captureButton = findViewById(R.id.id_take_photo_action);
        this.captureButton.setOnClickListener(this);
        // Kept disabled until openCamera has started the preview.
        this.captureButton.setEnabled(false);
        this.frameView = (IDTakePhotoView) findViewById(R.id.id_take_photo_frame);
        this.handler = new CameraHandler(this);
        this.orientationListener = new SensorStabilityDetector(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Type 1, also the default when the extra is missing, and type 2 each set their own
            // title and example image; any other value leaves frameView as laid out.
            int type = intent.getIntExtra("extra_take_photo_args", 1);
            if (1 == type) {
                this.frameView.setTitle(getString(R.string.epaypp_id_avatar_layer));
                this.frameView.setExampleImageResource(R.drawable.epaypp_iamge_id_renxiang);
            } else if (2 == type) {
                this.frameView.setTitle(getString(R.string.epaypp_id_guohui_layer));
                this.frameView.setExampleImageResource(R.drawable.epaypp_image_guohui);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // The surface callback is removed so surface events during the pause no longer reach
            // this activity; onResume adds it again after reopening.
            this.surfaceView.getHolder().removeCallback(this);
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
                // Clearing previewStarted lets surfaceCreated open and bind again after the next
                // resume.
                this.previewStarted = false;
            }
            SensorStabilityDetector listener = this.orientationListener;
            SensorManager sensorManager = listener.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(listener, listener.sensor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.flashButton.setImageResource(R.drawable.epaypp_camera_flash_off);
        // Without camera hardware the screen shows a toast and closes before any camera call.
        if (!getPackageManager().hasSystemFeature("android.hardware.camera")) {
            ToastUtils.showToast(this, (int) R.string.epaypp_camera_not_detected);
            finish();
            return;
        }
        // Result 0 is PackageManager.PERMISSION_GRANTED; without the permission the screen closes
        // without a message.
        boolean cameraPermission = getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) == 0;
        if (!cameraPermission) {
            finish();
            return;
        }
        try {
            // openCamera already starts the preview before the holder is bound here; any exception
            // from opening or binding is only logged.
            openCamera();
            SurfaceHolder holder = this.surfaceView.getHolder();
            this.camera.setPreviewDisplay(holder);
            // The callback is added after the camera is open, so a later surfaceCreated finds a
            // camera and only binds the holder.
            holder.addCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder holder) {
        // When onResume already opened the camera, this only binds the holder again.
        if (!this.previewStarted) {
            this.previewStarted = true;
            try {
                if (this.camera == null) {
                    openCamera();
                }
                this.camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (this.camera != null) {
                // Preview is stopped and restarted around the rebind whenever the surface format
                // or size changes.
                this.camera.stopPreview();
                this.camera.setPreviewDisplay(holder);
                this.camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released here too, and clearing the repeating preview callback stops
        // frames reaching this activity; the next onResume opens it again.
        this.previewStarted = false;
        if (this.camera != null) {
            holder.removeCallback(this);
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }
}
