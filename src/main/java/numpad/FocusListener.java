/*
 * When the view gains focus, posts the popup's show to the view's handler. A view that is not yet
 * attached has no handler, so pendingShow is set instead and refresh shows the popup after the
 * view attaches.
 */
package numpad;

import android.view.View;

// 焦点监听器
public final class FocusListener implements View.OnFocusChangeListener {
    public final PasswordPopup popup;

    public FocusListener(PasswordPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (view != null && view.getHandler() != null) {
                view.getHandler().post(popup.showRunnable);
            } else {
                popup.pendingShow = true;
            }
        }
    }
}
