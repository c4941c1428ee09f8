/*
 * Runnable for the card number page. On the first run after layout gives the mask view a size, it
 * fixes the view at its measured height instead of a weighted one.
 */
package app.addcard;

import android.widget.LinearLayout;

import addcard.AddCardNumFragment;

/**
 * 首次运行时记录遮罩视图的高度，并以固定高度（去掉权重）重新设置其布局参数。
 */
public final class HeightAdjustRunnable implements Runnable {

    public final AddCardNumFragment fragment;

    public HeightAdjustRunnable(AddCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AddCardNumFragment f3 = fragment;
        // A non-zero maskHeight means the height is already fixed, so later runs do nothing.
        // KeyboardLayoutListener scrolls only while this is still 0.
        if (f3.maskHeight != 0) return;
        f3.maskHeight = f3.maskView.getHeight();
        // A zero height, as before layout, leaves maskHeight at 0 so a later run can try again.
        if (f3.maskHeight != 0) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) f3.maskView.getLayoutParams();
            params.height = f3.maskHeight;
            // Weight 0 stops the parent from sharing spare space with the view, so it keeps the
            // measured height.
            params.weight = 0;
            f3.maskView.setLayoutParams(params);
        }
    }
}
