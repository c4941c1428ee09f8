/*
 * Animates an action sheet off screen and detaches it. dismiss clears showing, slides sheetView
 * down by its own height over 200 ms and fades maskView out over 300 ms. After 300 ms it empties
 * container and removes it from parentView. The public fields container, parentView, sheetView and
 * maskView must already be set, and showing must be true, for dismiss to do anything.
 */
package com.netease.epay.sdk.base.view.actionsheet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class CustomActionSheet extends View implements View.OnClickListener {

    public FrameLayout container;

    public ViewGroup parentView;

    public boolean showing = false;

    public View sheetView;

    public View maskView;

    public final Activity activity;

    public CustomActionSheet(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only a click on a view whose id is 1200 dismisses the sheet; clicks from any other view
        // using this listener are ignored.
        if (v.getId() == 1200) {
            dismiss();
        }
    }

    public final void dismiss() {
        // The early return makes a second call during the animation a no-op, so the animations do
        // not restart and the removal is not posted twice.
        if (!showing) {
            return;
        }
        showing = false;

        if (sheetView != null) {
            // slide the sheet down out of view
            Animation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            slideDown.setDuration(200);
            // setFillAfter keeps the sheet at its slid-down position until removal, so it does not
            // snap back after 200 ms.
            slideDown.setFillAfter(true);
            sheetView.startAnimation(slideDown);

            Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(300);
            fadeOut.setFillAfter(true);
            maskView.startAnimation(fadeOut);

            // The 300 ms delay matches the longer fade, so the views are removed only after both
            // animations have finished.
            container.postDelayed(() -> {
                container.removeAllViews();
                parentView.removeView(container);
            }, 300L);
        }
    }
}
