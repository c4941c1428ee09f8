/*
 * Hosts a single SurfaceView and opens the camera preview on it. startPreview does nothing unless
 * a start is pending and the surface exists, so it can be called from both onLayout and
 * surfaceCreated. Once either call succeeds, the flags turn later calls into no-ops. onLayout
 * sizes the surface to the camera preview's aspect ratio, filling the view and letting the excess
 * run past the right or bottom edge. Start failures from either path go to the start listener as a
 * camera error.
 */
package com.netease.epay.brick.ocrkit.camera;

import app.bankcard.ui.BankCardScanActivity;
import camera.CameraController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

import java.io.IOException;

public class SenseCameraPreview extends ViewGroup {
    /**
     * This must be set before a start can succeed. onLayout does nothing while it is null, and
     * startPreview dereferences it once both flags are true.
     */
    public CameraController cameraController;
    public final Context context;
    public final SurfaceView surfaceView;
    /**
     * Only cleared in this class, after a successful start.
     */
    public boolean pendingStart;
    /**
     * Follows the surface lifecycle: set in surfaceCreated and cleared in surfaceDestroyed.
     */
    public boolean surfaceReady;
    public StartListener startListener;

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.pendingStart = false;
        this.surfaceReady = false;
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(new SurfaceCallback());
        this.addView(this.surfaceView);
    }

    public final void startPreview() throws IOException, RuntimeException {
        if (this.pendingStart && this.surfaceReady) {
            CameraController controller = this.cameraController;
            SurfaceHolder holder = this.surfaceView.getHolder();
            // 相机尚未打开时才打开并开始预览
            synchronized (controller.lock) {
                if (controller.camera == null) {
                    controller.camera = controller.openCamera();
                    // The surface holder is attached before the preview starts; an IOException
                    // from this call propagates to the caller's catch.
                    controller.camera.setPreviewDisplay(holder);
                    controller.camera.startPreview();
                }
            }
            this.requestLayout();
            // The flag is cleared here, so the startPreview call made during the layout pass
            // requested above returns at once.
            this.pendingStart = false;
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int width, int height) {
        if (this.cameraController != null) {
            Size previewSize = this.cameraController.previewSize;
            if (previewSize != null) {
                int previewWidth = previewSize.getWidth();
                int previewHeight = previewSize.getHeight();
                int screenOrientation = this.context.getResources().getConfiguration().orientation;
                boolean isSwap = false;
                switch (screenOrientation) {
                    // 1 is portrait and 2 is landscape. Portrait sets isSwap and falls through, so
                    // the preview's width and height trade places.
                    case 1:
                        isSwap = true;
                    case 2:
                    default:
                        if (isSwap) {
                            int temp = previewWidth;
                            previewWidth = previewHeight;
                            previewHeight = temp;
                        }

                        // The third and fourth arguments are really the right and bottom edges, so
                        // subtracting left and top gives the container size.
                        int containerWidth = width - left;
                        int containerHeight = height - top;
                        float ratioLayout = (float) containerWidth / (float)containerHeight;
                        float ratioPreview = (float)previewWidth / (float)previewHeight;
                        // The container grows along one axis to match the preview ratio. For
                        // example, 1080x2000 (0.54) against 720x1280 (0.5625) gives a width of
                        // 2000*0.5625=1125, which is 45px wider than the view.
                        if (Float.compare(ratioLayout, ratioPreview) <= 0) {
                            containerWidth = (int)((float)containerHeight * ratioPreview);
                        } else {
                            containerHeight = (int)((float)containerWidth / ratioPreview);
                        }

                        for(int i = 0; i < this.getChildCount(); ++i) {
                            View child = this.getChildAt(i);
                            // Every child starts at 0,0, so any overflow falls past the right or
                            // bottom edge.
                            child.layout(0, 0, containerWidth, containerHeight);
                        }

                        try {
                            this.startPreview();
                        } catch (Exception e) {
                            // The listener is cast to BankCardScanActivity, since StartListener
                            // itself declares no methods.
                            if (this.startListener != null) {
                                ((BankCardScanActivity) this.startListener).onCameraError();
                            }
                        }
                }
            }
        }

    }

    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    public final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            // The surface is marked ready before the start attempt, so startPreview can pass its
            // flag check.
            SenseCameraPreview.this.surfaceReady = true;

            try {
                SenseCameraPreview.this.startPreview();
            } catch (Exception e) {
                if (SenseCameraPreview.this.startListener != null) {
                    ((BankCardScanActivity) SenseCameraPreview.this.startListener).onCameraError();
                }
            }

        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            // Only the flag is cleared; the camera is not touched here, but no later start will
            // use this surface.
            SenseCameraPreview.this.surfaceReady = false;
        }
    }

    public interface StartListener {
    }
}
