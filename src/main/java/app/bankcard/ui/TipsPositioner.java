/*
 * Runnable posted to the overlay view so that it runs after layout, once the overlay's frame
 * position is known. It moves the tips text so its top sits 18 dp below the frame's bottom edge.
 */
package app.bankcard.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.brick.ocrkit.R;

import com.netease.epay.sdk.base.util.DensityUtil;

/**
 * 在overlayView布局初始化后执行，知道具体位置后，重新给tipsView布局
 *
 */
public final class TipsPositioner implements Runnable {
    public final BankCardScanActivity activity;

    public TipsPositioner(BankCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BankCardScanActivity activity = this.activity;
        try {
            // The cast requires the tips view to be a TextView; a ClassCastException is caught
            // below.
            View tipsView = (TextView) activity.findViewById(R.id.tips);
            if (tipsView != null && activity.overlayView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                // The cast assumes tips sits in a RelativeLayout. Any exception is printed, and
                // the tips keep the position the layout gave them.
                layoutParams.topMargin = (int) activity.overlayView.getRectBottomMarginTop() + DensityUtil.dpToPx(18, activity);
                tipsView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
