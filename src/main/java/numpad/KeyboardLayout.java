/*
 * Numpad view tied to a PasswordPopup: hiding the keyboard dismisses the popup. When showBackspace
 * is set, the delete key is routed to this view's click handling and labelled "X".
 */
package numpad;

import android.content.Context;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.view.gridpwd.NumKeyboardLayout;

public final class KeyboardLayout extends NumKeyboardLayout {
    public final PasswordPopup popup;
    public final int customLayoutId;

    public KeyboardLayout(PasswordPopup popup, Context context, boolean showBackspace) {
        super(context, null);
        this.popup = popup;
        customLayoutId = 0;

        if (showBackspace) {
            TextView deleteBtn = findViewById(R.id.epaysdk_btn_keyb_x);
            deleteBtn.setAccessibilityDelegate(null);
            deleteBtn.setOnClickListener(this);
            deleteBtn.setText("X");
        }
    }

    @Override
    public final int getLayoutId() {
        // customLayoutId is always 0 here, so the parent's layout is used.
        return customLayoutId > 0 ? customLayoutId : super.getLayoutId();
    }

    @Override
    public final void onKeyboardHidden() {
        popup.dismiss();
    }
}
