/*
 * Base of the liveness page: it holds the motion sequence, step state and views, and ties the
 * camera's lifecycle to the page's. onResume hands the preview the controller, registers this page
 * for camera errors and asks the preview to start; onPause releases the camera. Errors from the
 * preview arrive at onError and go straight to the subclass's handleError, while a pass goes to
 * onLivenessSuccess.
 */
package base;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.brick.stface.view.AbstractOverlayView;
import com.netease.epay.brick.stface.R;
import com.netease.epay.brick.stface.fragment.MotionStepControlFragment;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.view.SenseCameraPreview;

import java.util.ArrayList;

import camera.CameraController;
import camera.CameraErrorListener;

/**
 * The liveness page's state (MotionLivenessActivity) and its camera: the preview gets the page's
 * camera controller when the page resumes and the camera is released when it pauses; a camera
 * error ends in handleError.
 */
public abstract class CameraErrorHandler extends FragmentActivity implements CameraErrorListener {
    public boolean running;
    public boolean motionSet;
    public boolean soundOn = true;
    public int currentStep = -1;
    /** The motions to do (0 blink, 1 open mouth, 2 shake head, 3 nod); the intent's extra_sequences replaces it. */
    public int[] sequence = {1, 3};
    public int difficulty = 2;
    public TextView tipsView;
    public AbstractOverlayView overlayView;
    public SenseCameraPreview cameraPreview;
    public MotionStepControlFragment stepFragment;
    public final ArrayList<StepBean> beanList = new ArrayList<>();
    public CameraController cameraController;

    /** The liveness SDK passed: its signed data, the signature's algorithm and one image per motion. */
    public abstract void onLivenessSuccess(byte[] livenessData, String signature, ArrayList<byte[]> frames);

    public abstract void handleError(String errorCode, String errorMsg);

    @Override
    public void onError(String errorCode, String errorMsg) {
        handleError(errorCode, errorMsg);
    }

    /**
     * Maps a motion code to its prompt string; codes outside 0..3 give null, so callers must
     * handle a missing tip.
     */
    public String getMotionTip(int motion) {
        switch (motion) {
            case 0:
                return getString(R.string.epaystface_common_motion_blink);
            case 1:
                return getString(R.string.epaystface_common_motion_mouth);
            case 2:
                return getString(R.string.epaystface_common_motion_yaw);
            case 3:
                return getString(R.string.epaystface_common_motion_nod);
            default:
                return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both must be set first; otherwise resuming does nothing with the camera.
        if (cameraPreview != null && cameraController != null) {
            cameraPreview.controller = cameraController;
            cameraPreview.setOnCameraErrorCallback(this);
            // The start is flagged as pending first, then the preview is asked to start, so the
            // request is recorded before the readiness check.
            cameraPreview.startPending = true;
            cameraPreview.startCameraIfReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on every pause frees the camera for other apps; the next onResume starts it
        // again through the preview.
        if (cameraController != null) {
            cameraController.release();
        }
    }
}
