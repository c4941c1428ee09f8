/*
 * Each draw asks the subclass for the mask at the view's current size, dims everything outside it,
 * then strokes the mask outline with maskPaint. Subclasses supply only the shape and its bounds.
 * setMaskPathColor changes the stroke colour alone and asks for a redraw.
 */
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.brick.stface.R;

/**
 * The liveness camera overlay: everything outside the subclass's mask (addMaskPath) is dimmed and
 * the mask is outlined in the mask colour (setMaskPathColor: grey while waiting, yellow once the
 * face is aligned).
 */
public abstract class AbstractOverlayView extends View {
    /**
     * Reused for every draw instead of a new path per frame. onDraw empties it before addMaskPath,
     * so subclasses always add to an empty path.
     */
    public final Path maskPath = new Path();
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractOverlayView(Context context) {
        this(context, null);
    }

    public AbstractOverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setStyle(Paint.Style.STROKE);
        // Pixels, not density-independent units.
        maskPaint.setStrokeWidth(6);
        maskPaint.setColor(getResources().getColor(R.color.epaystface_common_interaction_light_gray));
    }

    /** Adds the mask (the face window) of a view of this size to the path. */
    public abstract void addMaskPath(int width, int height, @NonNull Path maskPath);

    public abstract Rect getMaskBounds();

    public void setMaskPathColor(@ColorInt int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        addMaskPath(getWidth(), getHeight(), maskPath);
        // save and restore limit the clip to the dimming, so the outline drawn below is not
        // clipped.
        canvas.save();
        canvas.clipOutPath(maskPath);
        canvas.drawColor(0xCCFFFFFF);
        canvas.restore();
        // Drawn with no clip, so the whole stroke shows, its inner half over the clear window as
        // well.
        canvas.drawPath(maskPath, maskPaint);
    }
}
