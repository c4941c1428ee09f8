/*
 * Draws the image through drawMatrix, which is baseMatrix followed by suppMatrix: the base fits
 * the drawable into the view, and supp holds the user's zoom and pan on top. Pinches and
 * one-finger drags change only suppMatrix and then call applyMatrix, which rebuilds drawMatrix and
 * shifts both matrices. Where the image is larger than the bounds it keeps covering them, and
 * where it is smaller it is centred. A new drawable resets the zoom and pan, while a new view size
 * rebuilds only the base, so the zoom factor always counts from the fitted size.
 */
package com.netease.epay.brick.picpick.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user pans with one finger and zooms with two, between the fitted size and
 * maximumScale times it. With a crop rect set, the image is kept covering that rect.
 */
public class PhotoView extends ImageView {
    /**
     * Maps the drawable's intrinsic rect into the view, whole and centred; it stays identity while
     * there is no drawable or no size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only scales and translations, so its MSCALE_X is the zoom over the fitted size, kept
     * within 1 to maximumScale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Rebuilt by every applyMatrix as base then supp, and handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * A factor over the fitted size, not over the drawable's pixel size.
     */
    private float maximumScale = 3.0f;
    private boolean allowParentInterceptOnEdge = true;
    /**
     * In view coordinates, the same space as the mapped image rect it is compared with; null or
     * empty means the whole view.
     */
    private RectF cropRect;
    /**
     * Last pointer position, the origin of the next pan delta.
     */
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView uses the matrix given to setImageMatrix only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The target is clamped before it is applied. At zoom 2.5 with factor 1.4 the
                // target is 3.5, which is cut to 3.0, so the matrix scales by 3.0 / 2.5 = 1.2. At
                // zoom 1, a pinch-in gives a ratio of 1 and nothing changes.
                float target = Math.max(1.0f, Math.min(maximumScale, current * factor));
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                suppMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    /**
     * applyMatrix pulls the image over the new rect at once.
     */
    public void setCropRect(RectF rect) {
        this.cropRect = rect;
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The old zoom and pan belong to the old image, so they are dropped.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The base depends on the view size, so it is rebuilt only when the frame really changed.
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, returning false lets the touch go to the parent.
        if (getDrawable() == null) {
            return false;
        }
        // The detector sees every event, including the ones the switch below handles.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the pan.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with several fingers. The last position is
                // still updated below, so the image doesn't jump when the pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Rebases the pan on a finger that stays down. If the finger at index 0 lifted,
                // index 1 is used; otherwise index 0 is used.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The parent gets interception back only when allowParentInterceptOnEdge is true.
                if (allowParentInterceptOnEdge && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        baseMatrix.reset();
        // Before layout, or without an image, the base stays identity and applyMatrix is skipped.
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales by the smaller of the two ratios, keeping the aspect, and centres the
        // result. For example, a 2000x1000 image in a 1000x1000 view scales by 0.5 to 1000x500,
        // with its top at 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (drawable != null) {
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(shown);
            RectF bounds = cropRect != null && !cropRect.isEmpty() ? cropRect : new RectF(0, 0, getWidth(), getHeight());
            float dx = 0;
            float dy = 0;
            // Each axis is handled the same way. A side smaller than the bounds is centred, and a
            // larger side is moved only to close a gap at one edge. For example, with bounds
            // 0..1000 and the image at 50..1450, dx = -50.
            if (shown.width() <= bounds.width()) {
                dx = bounds.centerX() - shown.centerX();
            } else if (shown.left > bounds.left) {
                dx = bounds.left - shown.left;
            } else if (shown.right < bounds.right) {
                dx = bounds.right - shown.right;
            }
            if (shown.height() <= bounds.height()) {
                dy = bounds.centerY() - shown.centerY();
            } else if (shown.top > bounds.top) {
                dy = bounds.top - shown.top;
            } else if (shown.bottom < bounds.bottom) {
                dy = bounds.bottom - shown.bottom;
            }
            // The shift goes into suppMatrix so it lasts into the next gesture, and into
            // drawMatrix so this frame shows it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
