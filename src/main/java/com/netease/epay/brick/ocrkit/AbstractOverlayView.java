/*
 * Draws a scanning overlay: it shades everything outside a window shape, outlines that window,
 * draws corner marks and places up to two centered text lines above it. Subclasses supply the
 * window in buildMaskPath, which appends to maskPath and returns the window's top edge, and draw
 * the corners in drawCorners on the four shared corner paths. onDraw resets all five paths each
 * frame before calling the subclass, so subclasses only append.
 */
package com.netease.epay.brick.ocrkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.util.DensityUtil;

public abstract class AbstractOverlayView extends View {
    public int backgroundColor;
    public Paint backgroundPaint;
    public Paint boundaryPaint;
    /**
     * Gap in pixels between the two text lines; it is not scaled by screen density.
     */
    public final int margin;
    public final Path maskPath;
    public String topText;
    public String bottomText;
    public Paint textPaint;
    /**
     * Full line height of textPaint, used to lift each text baseline above the window or above the
     * line below it.
     */
    public float textHeight;
    public final Path topLeftPath;
    public final Path topRightPath;
    public final Path bottomLeftPath;
    public final Path bottomRightPath;
    public Paint strokePaint;

    /**
     * Called after the shading and window outline are drawn; the four paths arrive freshly reset,
     * and boundaryPaint is the paint meant for the marks.
     */
    public abstract void drawCorners(Canvas canvas, Paint paint, Path topLeft, Path topRight, Path bottomLeft, Path bottomRight);

    public abstract Rect getMaskBounds();

    /**
     * Adds the scan window to the given path and returns its top edge.
     */
    public abstract int buildMaskPath(int width, int height, @NonNull Path path);

    public AbstractOverlayView(Context context) {
        super(context);
        this.maskPath = new Path();
        this.topLeftPath = new Path();
        this.topRightPath = new Path();
        this.bottomLeftPath = new Path();
        this.bottomRightPath = new Path();
        // Only a placeholder: initPaints replaces it with the epayocr_scan_bg_color resource.
        this.backgroundColor = -16777216;
        this.topText = null;
        this.bottomText = null;
        this.margin = 15;
        initPaints();
    }

    public AbstractOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.maskPath = new Path();
        this.topLeftPath = new Path();
        this.topRightPath = new Path();
        this.bottomLeftPath = new Path();
        this.bottomRightPath = new Path();
        this.backgroundColor = -16777216;
        this.topText = null;
        this.bottomText = null;
        this.margin = 15;
        initPaints();
    }

    public AbstractOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maskPath = new Path();
        this.topLeftPath = new Path();
        this.topRightPath = new Path();
        this.bottomLeftPath = new Path();
        this.bottomRightPath = new Path();
        this.backgroundColor = -16777216;
        this.topText = null;
        this.bottomText = null;
        this.margin = 15;
        initPaints();
    }

    private void initPaints() {
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(-7829368);
        this.strokePaint.setStrokeWidth(2.0f);
        this.backgroundColor = getResources().getColor(R.color.epayocr_scan_bg_color);
        this.boundaryPaint = new Paint();
        this.boundaryPaint.setStyle(Paint.Style.STROKE);
        this.boundaryPaint.setColor(getResources().getColor(R.color.epayocr_rect_boundary_color));
        this.boundaryPaint.setStrokeWidth(DensityUtil.dpToPx(3, getContext()));
        this.boundaryPaint.setAntiAlias(true);
        this.textPaint = new Paint(1);
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(getResources().getDimension(R.dimen.epayocr_overlay_text_size));
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the glyph height; adding leading gives a
        // full line.
        this.textHeight = (fontMetrics.descent - fontMetrics.ascent) + fontMetrics.leading;
    }

    /**
     * Built on the first call and cached; it captures backgroundColor at that moment, so later
     * setBackgroundColor calls do not change it.
     */
    private Paint getBackgroundPaint() {
        if (this.backgroundPaint != null) {
            return this.backgroundPaint;
        }
        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.clearShadowLayer();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(this.backgroundColor);
        return this.backgroundPaint;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Subclasses append to these paths, so without the resets each frame would add another
        // copy of the window and corners.
        this.maskPath.reset();
        this.topLeftPath.reset();
        this.topRightPath.reset();
        this.bottomLeftPath.reset();
        this.bottomRightPath.reset();
        int maskTop = buildMaskPath(getWidth(), getHeight(), this.maskPath);
        // Fill everything outside the scan window with the background color
        if (Build.VERSION.SDK_INT >= 26) {
            // clipOutPath exists from API 26; older versions get the same effect from clipPath
            // with DIFFERENCE.
            canvas.clipOutPath(this.maskPath);
        } else {
            canvas.clipPath(this.maskPath, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(this.backgroundColor);
        // Restoring drops the clip so the outline and corners below can draw on and inside the
        // window.
        canvas.restore();
        canvas.drawPath(this.maskPath, this.strokePaint);
        drawCorners(canvas, this.boundaryPaint, this.topLeftPath, this.topRightPath, this.bottomLeftPath, this.bottomRightPath);
        // Stays 0 when there is no bottom text; the topText branch uses that to decide whether to
        // stack above it.
        float bottomTextY = 0.0f;
        if (!TextUtils.isEmpty(this.bottomText)) {
            float bottomTextX = (getWidth() - this.textPaint.measureText(this.bottomText)) / 2.0f;
            // Both texts sit above the window: bottomText's baseline is one line height above
            // maskTop, so maskTop 750 and textHeight 40 put it at 710.
            bottomTextY = maskTop - this.textHeight;
            canvas.drawText(this.bottomText, bottomTextX, bottomTextY, this.textPaint);
        }
        if (!TextUtils.isEmpty(this.topText)) {
            float topTextX = (getWidth() - this.textPaint.measureText(this.topText)) / 2.0f;
            float topTextY = maskTop - this.textHeight;
            if (bottomTextY > 0.0f) {
                // With those numbers, topText's baseline moves to 710 - 15 - 40 = 655; if the
                // bottom baseline is not positive, topText keeps the spot it would have alone.
                topTextY = (bottomTextY - this.margin) - this.textHeight;
            }
            canvas.drawText(this.topText, topTextX, topTextY, this.textPaint);
        }
    }

    @Override // android.view.View
    public void setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setMaskPathColor(@ColorInt int color) {
        this.strokePaint.setColor(color);
        invalidate();
    }

    /**
     * No invalidate here, so new text shows on the next redraw; a null or empty string hides that
     * line.
     */
    public void setTopText(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
    }
}
