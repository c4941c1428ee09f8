/*
 * Pins the filling view at its first measured height, replacing its weight-based size with a fixed
 * one.
 */
package app.cardpay;

import android.widget.LinearLayout;

import app.pay.AddCardFragment;

public final class LayoutHeightRunnable implements Runnable {
    public final AddCardFragment page;

    public LayoutHeightRunnable(AddCardFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.savedHeight == 0) {
            page.savedHeight = page.fillingView.getHeight();
            // Zero means layout has not happened yet; savedHeight stays 0, so a later run tries
            // again.
            if (page.savedHeight == 0) {
                return;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) page.fillingView.getLayoutParams();
            layoutParams.height = page.savedHeight;
            layoutParams.weight = 0;
            page.fillingView.setLayoutParams(layoutParams);
        }
    }
}
