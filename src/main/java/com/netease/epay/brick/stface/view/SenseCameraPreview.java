/*
 * Camera preview container: a ViewGroup holding one SurfaceView whose size follows the camera
 * frame's aspect ratio. The camera opens only when startPending is true and the surface exists.
 * startCameraIfReady is tried from surfaceCreated and from each layout that has a preview size,
 * and it requests a new layout after opening. controller must be set before either path runs, and
 * errors go to the registered listener.
 */
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

import camera.CameraController;
import camera.CameraErrorListener;
import base.CameraErrorHandler;

/**
 * 相机预览视图
 */
public class SenseCameraPreview extends ViewGroup {

    public final Context context;
    public final SurfaceView surfaceView;
    /**
     * Nothing here sets this to true, and a start waits until it is; it is cleared after a
     * successful start.
     */
    public boolean startPending;
    /**
     * Follows the surface lifecycle through SurfaceCallback; the preview cannot start without a
     * surface.
     */
    public boolean surfaceReady;
    public CameraController controller;
    public Rect previewRect = null;

    public CameraErrorListener errorListener; // 摄像头异常回调

    public final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            startCameraIfReady();
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
        }
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startPending = false;
        surfaceReady = false;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        this.addView(surfaceView);
    }

    public final void startCameraIfReady() {
        try {
            if (!startPending || !surfaceReady) {
                return;
            }
            SurfaceHolder holder = surfaceView.getHolder();
            // 相机未打开时才打开并开始预览
            synchronized (controller.lock) {
                // Holding controller.lock and checking camera for null keeps a second call from
                // reopening a camera that is already running.
                if (controller.camera == null) {
                    controller.camera = controller.openCamera();
                    controller.camera.setPreviewDisplay(holder);
                    controller.camera.startPreview();
                }
            }
            // A new layout sizes the surface to the preview aspect ratio, which is now known.
            this.requestLayout();
            startPending = false;
        } catch (Exception e) {
            if (errorListener != null) {
                ((CameraErrorHandler) errorListener).onError("-203", "打开相机出错");
            }
        }
    }

    public void setOnCameraErrorCallback(CameraErrorListener listener) {
        this.errorListener = listener;
    }

    // 相机帧和View的比例（取回来的相机数据是以横屏的方式来进行处理的，而这里显示的是竖屏方式，所以是反过来的）
    public float getScaleToConvert() {
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        // displayOrientation counts quarter turns; at 90 or 270 degrees the frame's width and
        // height are swapped before comparing with the view.
        int rotate = controller.displayOrientation * 90;
        int frameWidth = controller.previewSize.getWidth();
        int frameHeight = controller.previewSize.getHeight();
        float widthRatio = (float) frameWidth / viewWidth;
        float heightRatio = (float) frameHeight / viewHeight;
        if (rotate == 90 || rotate == 270) {
            widthRatio = (float) frameHeight / viewWidth;
            heightRatio = (float) frameWidth / viewHeight;
        }
        // Returns the smaller ratio. Example: a 1280 by 720 frame at 90 degrees in a 1080 by 1800
        // view gives 720/1080 = 0.667 and 1280/1800 = 0.711, so the result is 0.667. A view of
        // zero size gives Infinity.
        return widthRatio < heightRatio ? widthRatio : heightRatio;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (controller != null) {
            Size previewFrameSize = controller.previewSize;
            if (previewFrameSize != null) {
                int width = previewFrameSize.getWidth();
                int height = previewFrameSize.getHeight();
                boolean isPortraitMode;
                int orientation = context.getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    isPortraitMode = false;
                } else isPortraitMode = Configuration.ORIENTATION_PORTRAIT == orientation;
                if (isPortraitMode) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                // From here on, r and b hold the view's own width and height.
                r -= l;
                b -= t;
                float scaledChildWidth = (float)(r);
                float scaledChildHeight = (float)(b);
                float scaleX = (float)width / height;
                float viewScale = (float) r / b;
                //这里有点坑， 不能按照父组件分辨率的比例来计算 surface 显示宽高，而是按照 相机帧-surface 的比例将 surface 拉伸拉伸到适合父组件的宽高
                //无论是宽比例固定，还是高比例固定，最终结果都是一样的，surface 的宽高都会比例与父组件一样，所以这里使用两种比较，确保得到的 frame 是绘制到父容器中的最大
                // 宽高
                if (Float.compare(viewScale, scaleX) <= 0) {
                    // The view is narrower than the frame: the surface keeps the full height and
                    // is widened past the right edge.
                    scaledChildWidth = b * scaleX;
                } else {
                    // Otherwise the surface keeps the full width and the height grows. Example: a
                    // portrait 720 by 1280 frame (0.5625) in a 1080 by 1800 view (0.6) gives a
                    // 1080 by 1920 surface.
                    scaledChildHeight = r / scaleX;
                }
                for (int i = 0; i < this.getChildCount(); ++i) {
                    // Children are anchored at the top-left, so any overflow is cut off on the
                    // right or bottom.
                    this.getChildAt(i).layout(0, 0, (int)scaledChildWidth, (int)scaledChildHeight);
                }
                // Layout may be the first point at which a preview size exists, so a pending start
                // is retried here.
                startCameraIfReady();
            }
        }
    }
}
