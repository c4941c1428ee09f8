/*
 * Shows the popup on a click only when the view already has focus; the tap that first gives it
 * focus is handled by FocusListener.
 */
package numpad;

import android.view.View;

// 点击监听器
public final class ClickListener implements View.OnClickListener {
    public final PasswordPopup popup;

    public ClickListener(PasswordPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        if (view.hasFocus()) {
            popup.show();
        }
    }
}
