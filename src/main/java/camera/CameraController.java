/*
 * Opens a camera for a preview: it picks the camera by facing, chooses the supported preview size
 * closest to previewWidth and previewHeight, turns the image to match the screen and hooks
 * previewCallback. activity, the wanted size and the callback must be set before openCamera is
 * called. The opened camera is returned, while release acts only on the camera field and holds
 * lock while tearing it down.
 */
package camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

import java.util.List;

/**
 * Opens the back camera for the card scan with the preview size nearest the wanted one, turned to
 * the screen, and hands its frames to previewCallback.
 */
public final class CameraController {
    public final Object lock = new Object();
    public Activity activity;
    public Camera camera;
    public int previewWidth;
    public int previewHeight;
    public Size previewSize;
    /** Quarter turns (0..3) between the camera image and the screen. */
    public int displayOrientation;
    public Camera.PreviewCallback previewCallback;
    /** The camera to open: Camera.CameraInfo.CAMERA_FACING_BACK (the card scan) or _FRONT (liveness). */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public Camera openCamera() {
        // Falls back to camera 0 when no camera has the wanted facing.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        Camera.getCameraInfo(cameraId, info);
        Camera opened = Camera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Distance is the width difference plus the height difference. For example,
                // wanting 1280x720 among 1920x1080 (1000), 1280x960 (240) and 1280x720 (0) picks
                // 1280x720. The strict < keeps the first size on a tie.
                if (best == null || Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight)
                        < Math.abs(best.width - previewWidth) + Math.abs(best.height - previewHeight)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            previewSize = new Size(best.width, best.height);
        } else {
            // With no size list, previewSize records the wanted size and the parameters keep the
            // camera's default.
            previewSize = new Size(previewWidth, previewHeight);
        }
        opened.setParameters(parameters);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        // Front cameras are mirrored, so their angle is negated: front orientation 270 with the
        // screen at 90 gives 0, and a back camera at 90 with the screen at 0 gives 90.
        int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        opened.setDisplayOrientation(rotation);
        // Angles are multiples of 90, so this is 0..3; for example, 90 gives 1.
        displayOrientation = rotation / 90;
        opened.setPreviewCallback(previewCallback);
        return opened;
    }

    public void release() {
        synchronized (lock) {
            if (camera != null) {
                // The callback is removed before stopping, so no frame reaches it during release;
                // camera is then set to null, so a second release does nothing.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
