/*
 * Global layout listener for the card number page that compares the window's visible height with
 * the last value in fragment.keyboardHeight. When the height shrinks and the mask height is not
 * yet fixed, it scrolls the page up 70dp after a short delay. On every height change it also
 * tracks a card number input event with the number's length and prefix. It removes itself once the
 * activity is gone or finishing.
 */
package app.addcard;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.card.R;

import addcard.AddCardNumFragment;

import java.util.HashMap;

/**
 * 监听可见区域高度变化：键盘弹出时将页面滚动上去，并上报卡号输入事件；
 * 页面已关闭时移除自身。
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddCardNumFragment fragment;
    public final ViewTreeObserver observer;

    public KeyboardLayoutListener(AddCardNumFragment f, ViewTreeObserver ob) {
        this.fragment = f;
        this.observer = ob;
    }

    @Override
    public final void onGlobalLayout() {
        AddCardNumFragment f = fragment;
        if (f.getActivity() == null || f.getActivity().isFinishing()) {
            // Removing the listener here stops further layout callbacks once the page is closing.
            observer.removeOnGlobalLayoutListener(this);
            return;
        }
        // A hidden fragment is skipped but stays registered.
        if (!f.isVisible()) return;
        try {
            View decorView = f.getActivity().getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            // An unchanged height means no keyboard change, so neither scrolling nor tracking
            // happens; for example, 1800 then 1800 returns here.
            if (visibleHeight == f.keyboardHeight) return;

            // Example: 1800 falling to 1100 counts as the keyboard opening, while a rise back to
            // 1800 only updates the stored height and tracks.
            if (visibleHeight < f.keyboardHeight && f.maskHeight == 0) {
                // 弹键盘, 将页面滚动上去
                final ScrollView scrollView = (ScrollView) f.findView(R.id.scrollView);
                // The scroll runs 160 ms later, so the runnable rechecks the scroll view and the
                // fragment's context, either of which may be gone by then.
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView == null) return;
                        if (fragment.getContext() != null) {
                            scrollView.smoothScrollBy(0, DensityUtil.dpToPx(70, fragment.getContext()));
                        }
                    }
                }, 160);
            }
            // The height is stored before tracking, so the next callback compares against it.
            f.keyboardHeight = visibleHeight;

            InputItemLayout inputItemLayout = f.inputCardNum;
            // Example: content "6222021234567890" sends cardNum "16" and cardPrefix "6222021234".
            if (inputItemLayout != null && !TextUtils.isEmpty(inputItemLayout.getContent())) {
                HashMap<String, String> params = new HashMap<>();
                String cardNum = f.inputCardNum.getContent();
                params.put("cardNum", String.valueOf(cardNum.length()));
                params.put("cardPrefix", cardNum.length() > 10 ? cardNum.substring(0, 10) : cardNum);
                f.trackEvent("normalBind", "cardNoInput", "input", params);
            }
        } catch (Exception e) {
            // Any failure in measuring, the ScrollView cast or tracking is logged as EP0411
            // instead of escaping the layout pass.
            EpayLog.logError("EP0411", e);
        }
    }
}
