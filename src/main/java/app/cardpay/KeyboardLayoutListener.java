/*
 * Global-layout listener for the add-card form. It watches the visible window height to detect the
 * soft keyboard. Each layout pass compares that height with the value last stored on the fragment.
 * It scrolls the form up once when the area shrinks and scrollOffset is zero, and logs a tracking
 * event about the typed card number on any change. When the activity is null or finishing, it
 * removes itself from the observer it was built with.
 */
package app.cardpay;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.pay.R;

import java.util.HashMap;

import app.pay.AddCardFragment;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddCardFragment fragment;
    public final ViewTreeObserver observer;
    public KeyboardLayoutListener(AddCardFragment addCardFragment, ViewTreeObserver viewTreeObserver) {
        this.fragment = addCardFragment;
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onGlobalLayout() {
        final AddCardFragment addCardFragment;
        addCardFragment = this.fragment;
        if (addCardFragment.getActivity() != null && !addCardFragment.getActivity().isFinishing()) {
            // A hidden fragment skips the check but stays registered, so it is measured again once
            // shown.
            if (!addCardFragment.isVisible()) {
                return;
            }
            try {
                final View decorView = addCardFragment.getActivity().getWindow().getDecorView();
                final Rect rect2 = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect2);
                // Visible height of the window, e.g. top 60 and bottom 1200 give 1140. The field
                // keyboardHeight stores this visible height, not a keyboard size.
                final int i = rect2.bottom - rect2.top;
                int i2 = addCardFragment.keyboardHeight;
                // An unchanged height means the layout pass was not caused by the keyboard, so
                // neither a scroll nor an event happens.
                if (i == i2) {
                    return;
                }
                // Visible area shrank (keyboard shown): scroll the form up a little
                if (i < i2 && addCardFragment.scrollOffset == 0) {
                    final ScrollView scrollView = (ScrollView) addCardFragment.findView(R.id.scrollView);
                    // The scroll runs 160 ms after this layout pass and moves 70 dp converted to
                    // pixels. The fragment may have lost its context by then, hence the check
                    // inside.
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ScrollView scrollView2;
                            scrollView2 = scrollView;
                            if (scrollView2 == null) {
                                return;
                            }
                            if (KeyboardLayoutListener.this.fragment.getContext() != null) {
                                scrollView2.smoothScrollBy(0, DensityUtil.dpToPx(70, KeyboardLayoutListener.this.fragment.getContext()));
                            }
                        }
                    }, 160L);
                }
                // Stored after both shrinking and growing, so the next pass compares against the
                // latest height. For example, 1140 followed by 700 scrolls once, and 700 followed
                // by 1140 does not scroll.
                addCardFragment.keyboardHeight = i;
                InputItemLayout inputItemLayout = addCardFragment.cardInput;
                if (inputItemLayout != null && !TextUtils.isEmpty(inputItemLayout.getContent())) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    String content2 = addCardFragment.cardInput.getContent();
                    hashMap.put("cardNum", String.valueOf(content2.length()));
                    // Only the length and at most the first 10 characters are logged. For example,
                    // a 16-digit number logs cardNum 16 and a 10-digit prefix, while a 6-digit
                    // entry logs all 6.
                    hashMap.put("cardPrefix", content2.length() > 10 ? content2.substring(0, 10) : content2);
                    addCardFragment.trackEvent("normalBind", "cardNoInput", "input", hashMap);
                }
            } catch (Exception e) {
                // Any failure while measuring or tracking is reported instead of escaping the
                // layout callback.
                EpayLog.reportException("EP0412", e);
            }
            return;
        }
        // Reached only when the activity is null or finishing, so the listener stops firing for a
        // dead screen.
        this.observer.removeOnGlobalLayoutListener(this);
    }
}
