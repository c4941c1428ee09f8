/*
 * Overlay for card scanning whose window is a card-shaped rectangle centered in the view, sized
 * from the width in orientation 1 and from the height in orientation 2. buildMaskPath stores the
 * window in rect, which drawCorners, getMaskBounds and getRectBottomMarginTop then read, so they
 * reflect the last draw; before the first draw rect is empty.
 */
package com.netease.epay.brick.ocrkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.util.DensityUtil;

public class CardOverlayView extends AbstractOverlayView {
    public int orientation;
    public final RectF rect;

    @Override // com.netease.epay.brick.ocrkit.AbstractOverlayView
    public final int buildMaskPath(int width, int height, @NonNull Path maskPath) {
        // Card window is 80% of one side with a 1.6 aspect ratio
        int rectHeight;
        int rectWidth = 0;
        // Example for orientation 1 in a 1000 x 2000 view: width 800, height 500, top 750, left
        // 100, so rect is (100, 750, 900, 1250) and 750 is returned.
        if (this.orientation == 1) {
            int scaledWidth = (int) (width * 0.8f);
            rectHeight = (int) (scaledWidth / 1.6f);
            rectWidth = scaledWidth;
        } else if (this.orientation == 2) {
            // Orientation 2 makes the window taller than wide: a 2000 px height gives 1600 px by
            // 1000 px.
            rectHeight = (int) (height * 0.8f);
            rectWidth = (int) (rectHeight / 1.6f);
        } else {
            // Any other orientation leaves both sizes 0, so rect shrinks to at most one pixel at
            // the center.
            rectHeight = 0;
        }
        int top = (height - rectHeight) / 2;
        int left = (width - rectWidth) / 2;
        // Right and bottom mirror left and top, so the window stays centered even when integer
        // division rounds down.
        this.rect.set(left, top, width - left, height - top);
        // Zero corner radii make this a plain rectangle.
        maskPath.addRoundRect(this.rect, 0.0f, 0.0f, Path.Direction.CW);
        return top;
    }

    @Override // com.netease.epay.brick.ocrkit.AbstractOverlayView
    public final void drawCorners(Canvas c, Paint boundaryPaint, Path topLeft, Path topRight, Path bottomLeft, Path bottomRight) {
        RectF rectF = this.rect;
        if (rectF == null || rectF.isEmpty()) {
            return;
        }
        float left = this.rect.left;
        float top = this.rect.top;
        float right = this.rect.right;
        float bottom = this.rect.bottom;
        // Each corner mark is two 15 dp strokes meeting at a corner of the window.
        float cornerLength = DensityUtil.dpToPx(15, getContext());
        topLeft.moveTo(left, top + cornerLength);
        topLeft.lineTo(left, top);
        topLeft.lineTo(left + cornerLength, top);
        c.drawPath(topLeft, boundaryPaint);
        topRight.moveTo(right - cornerLength, top);
        topRight.lineTo(right, top);
        topRight.lineTo(right, top + cornerLength);
        c.drawPath(topRight, boundaryPaint);
        bottomLeft.moveTo(left, bottom - cornerLength);
        bottomLeft.lineTo(left, bottom);
        bottomLeft.lineTo(left + cornerLength, bottom);
        c.drawPath(bottomLeft, boundaryPaint);
        bottomRight.moveTo(right - cornerLength, bottom);
        bottomRight.lineTo(right, bottom);
        bottomRight.lineTo(right, bottom - cornerLength);
        c.drawPath(bottomRight, boundaryPaint);
    }

    @Override // com.netease.epay.brick.ocrkit.AbstractOverlayView
    public Rect getMaskBounds() {
        Rect rect = new Rect();
        this.rect.round(rect);
        return rect;
    }

    public float getRectBottomMarginTop() {
        // Falls back to the epayocr_overlay_tip_margin_top dimension until a nonempty window has
        // been computed by a draw.
        return (this.rect == null || this.rect.isEmpty()) ? getContext().getResources().getDimension(R.dimen.epayocr_overlay_tip_margin_top) : this.rect.bottom;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public CardOverlayView(Context context) {
        super(context);
        this.rect = new RectF();
        // Default orientation 1 sizes the window from the view width.
        this.orientation = 1;
    }

    public CardOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.rect = new RectF();
        this.orientation = 1;
    }

    public CardOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rect = new RectF();
        this.orientation = 1;
    }
}
