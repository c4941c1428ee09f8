/*
 * Undoes the scroll that PasswordPopup.show applied, once the numpad closes.
 */
package numpad;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.epay.sdk.base.util.FragmentTracker;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final PasswordPopup popup;

    public DismissListener(PasswordPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        // Read at the moment of dismissal. The scroll is restored only when show scrolled, that
        // is, when the offset exceeds keyboardHeight. The 100 ms task is tagged with the popup so
        // that show can cancel it if the popup reopens first.
        final int offset = popup.scrollOffset;
        if (offset > popup.keyboardHeight) {
            // 延迟恢复内容视图的滚动位置
            FragmentTracker.postDelayedWithTag(popup, new Runnable() {
                @Override
                public final void run() {
                    View contentView = popup.contentView;
                    if (contentView != null) {
                        popup.scrollOffset = 0;
                        contentView.scrollBy(0, -offset);
                    }
                }
            }, 100);
        }
    }
}
