/*
 * Builds an ID-card photo screen: it inflates a title, a card frame and an example image, sizes
 * the card from the screen dimensions, and shades everything outside the card. The constructor
 * fixes cropRect once from the card's layout params, onDraw paints the mask around that rectangle,
 * and getCropArea hands the same Rect to callers.
 */
package com.netease.epay.brick.picpick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.brick.picpick.R;

import ui.display.DisplayUtils;

public class IDTakePhotoView extends RelativeLayout {
    public TextView titleView;
    public ImageView cardView, exampleView;
    public Paint paint;
    public Rect cropRect;

    public int maskColor;

    public IDTakePhotoView(Context context) {
        this(context, null);
    }

    public IDTakePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDTakePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.epaypp_id_take_photo_view, this, true);
        // ViewGroups skip onDraw by default; without this call the mask would never be painted.
        this.setWillNotDraw(false);

        titleView = findViewById(R.id.id_take_photo_title);
        cardView = findViewById(R.id.id_take_photo_card);
        exampleView = findViewById(R.id.id_take_photo_example);

        int margin = DisplayUtils.dpToPx(context, 35);

        // Card width is the screen width less 35dp on each side.
        int maxWidth = DisplayUtils.getScreenWidth(context) - margin - DisplayUtils.dpToPx(context, 35);
        int width = maxWidth;
        // Height keeps a 214:315 ratio to width; for example a 900px width gives
        // (int)(214*900/315) = 611.
        int height = (int) (214f * width / 315f);
        // Top margin that centres the card 85dp above the screen's vertical midpoint.
        int verticalMargin = DisplayUtils.getScreenHeight(context) / 2 - DisplayUtils.dpToPx(context, 85) - height / 2;
        LayoutParams p = (LayoutParams) cardView.getLayoutParams();
        if (p != null) {
            p.height = height;
            p.width = width;
            p.topMargin = verticalMargin;
        }

        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        if (titleParams != null) {
            // The negative margin lifts the title by the card height plus 40dp.
            titleParams.topMargin = -(DisplayUtils.dpToPx(context, 40) + height);
        }

        maskColor = getResources().getColor(R.color.epaypp_qr_code_finder_mask);
        paint = new Paint();

        cropRect = new Rect();
        // Reads the params set above without a null check, so the layout must give the card
        // RelativeLayout params; left is centred on the screen width.
        LayoutParams params = (LayoutParams) cardView.getLayoutParams();
        cropRect.left = (DisplayUtils.getScreenWidth(getContext()) - params.width) / 2;
        cropRect.top = params.topMargin;
        cropRect.right = cropRect.left + params.width;
        cropRect.bottom = cropRect.top + params.height;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setExampleImageResource(int resId) {
        exampleView.setImageResource(resId);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            paint.setColor(maskColor);
            // Four bands shade above, left of, right of and below the crop area; the right and
            // bottom bands start one pixel past the edge, so that column and row stay clear.
            canvas.drawRect(0, 0, width, cropRect.top, paint);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom + 1, paint);
            canvas.drawRect(cropRect.right + 1, cropRect.top, width, cropRect.bottom + 1, paint);
            canvas.drawRect(0, cropRect.bottom + 1, width, height, paint);
        }
    }

    /**
     * Returns the live Rect, so any change a caller makes to it alters what onDraw masks on the
     * next draw.
     */
    public Rect getCropArea() {
        return cropRect;
    }
}
