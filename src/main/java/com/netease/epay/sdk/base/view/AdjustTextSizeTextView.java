/*
 * A TextView that draws its own single line, replacing TextView's drawing because onDraw never
 * calls super. It shrinks the text one pixel at a time, starting at maxTextSize, until the text
 * fits the width between the compound paddings. At minTextSize it trims characters and appends
 * "..." until the text fits. onMeasure derives the height from maxTextSize unless the height is
 * exact.
 */
package com.netease.epay.sdk.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;

@SuppressLint("AppCompatCustomView")
// TextView with 自适应字体.
public class AdjustTextSizeTextView extends TextView {
    public Rect textBounds;
    public int maxTextSize;
    public int minTextSize;

    /**
     * Both sizes stay 0 here unless the fields are set directly.
     */
    public AdjustTextSizeTextView(Context context) {
        super(context);
        textBounds = new Rect();
    }

    public AdjustTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.epaysdk_AdjustTextSizeTextView);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        // The fields are still 0 at this point, so the converted defaults are 0 pixels; the
        // attributes read next supply the real values.
        maxTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxTextSize, displayMetrics);
        minTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minTextSize, displayMetrics);

        // getDimension returns pixels; for example, 20dp on a density-2 screen gives 40.
        maxTextSize = (int) ta.getDimension(R.styleable.epaysdk_AdjustTextSizeTextView_epaysdk_maxTextSize,maxTextSize);
        minTextSize = (int) ta.getDimension(R.styleable.epaysdk_AdjustTextSizeTextView_epaysdk_minTextSize,minTextSize);

        ta.recycle();

        textBounds = new Rect();

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // 文字过长时自适应字体（字体逐渐缩小），当字体小到minTextSize时，以...显示。
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Example: max 40 and min 30 try up to eleven sizes, drawing at the first one that fits.
        for (int size = maxTextSize; size >= minTextSize; size--) {
            paint.setTextSize(size);
            paint.getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
            Paint.FontMetrics fontMetrics  = paint.getFontMetrics();

            int availableWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (textBounds.width() <= availableWidth) {
                // The baseline is placed so the font's descent ends at the bottom padding.
                canvas.drawText(getText().toString(),
                        getCompoundPaddingLeft(),
                        getMeasuredHeight() - getPaddingBottom() - fontMetrics.descent,
                        paint);
                return;
            }

            // At the smallest size the text is cut from the end: "ABCDEF" tries "ABCDE...", then
            // "ABCD...", down to "..."; if even that is too wide, nothing is drawn.
            if (size == minTextSize) {
                String temp = getText().toString();
                for (int i = temp.length() - 1; i >= 0; i--) {
                    String tempStr = temp.substring(0, i) + "...";
                    paint.getTextBounds(tempStr, 0, tempStr.length(), textBounds);
                    if (textBounds.width() <= availableWidth) {
                        canvas.drawText(tempStr,
                                getCompoundPaddingLeft(),
                                getMeasuredHeight() - getPaddingBottom() - fontMetrics.descent,
                                paint);
                        return;
                    }
                }
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 根据maxTextSize，计算出此view的最佳高度
        int heightSize = maxTextSize + 8;
        heightSize += getPaddingTop();
        heightSize += getPaddingBottom();
        // Width is taken from the spec size whatever its mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = heightSize;
        }

        setMeasuredDimension(widthSize, height);
    }
}
