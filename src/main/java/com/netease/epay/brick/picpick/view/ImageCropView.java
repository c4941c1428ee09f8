/*
 * Shows an image that can be zoomed and panned, and cuts a centred horizontal band out of it. The
 * band height is set once from the screen width; onMeasure places the band over the view and
 * passes it to setCropRect, onDraw then insets the same RectF, and getCroppedImage copies that
 * inset region out of the drawing cache.
 */
package com.netease.epay.brick.picpick.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.epay.brick.picpick.photoview.PhotoView;

import ui.display.DisplayUtils;

import java.io.File;

public class ImageCropView extends PhotoView {
    public int cropHeight;
    public RectF cropRect;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setAllowParentInterceptOnEdge(false);

        int ratioWidht = DisplayUtils.getScreenWidth(context);
        // Band height is the screen width times 54/85.6; a 1080px screen gives (int)(1080*54/85.6)
        // = 681.
        int ratioHeight = (int) (ratioWidht * 54f / 85.6f);
        cropHeight = ratioHeight;

        cropRect = new RectF();
    }

    public void setCropImage(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                setImageURI(Uri.fromFile(file));
            }
        }
    }

    public void setCropBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getWidth();
        int height = getHeight();

        cropRect.top = height / 2 - cropHeight / 2;
        cropRect.left = 0;
        cropRect.right = width;
        cropRect.bottom = height / 2 + cropHeight / 2;
        setCropRect(cropRect);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The inset is 1dp plus one pixel; with 1dp = 3px the band shrinks by 4px on each side, so
        // the crop leaves out a border of that width.
        int space = DisplayUtils.dpToPx(getContext(), 1) + 1;

        cropRect.top = height / 2 - cropHeight / 2 + space;
        cropRect.left = space;
        cropRect.right = width - space;
        cropRect.bottom = height / 2 + cropHeight / 2 - space;
    }

    public Bitmap getCroppedImage() {
        // Relies on onDraw having run after the last measure so the rect is inset; the returned
        // bitmap covers exactly that band of the drawn view.
        setDrawingCacheEnabled(true);
        Bitmap source = getDrawingCache();

        return Bitmap.createBitmap(source, (int) cropRect.left, (int) cropRect.top,
                (int) (cropRect.right - cropRect.left),
                (int) (cropRect.bottom - cropRect.top));
    }
}
