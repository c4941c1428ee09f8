/*
 * Runnable that focuses the EditText given at construction, then calls JsonUtil.toggleSoftInput on
 * it with true.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.netease.epay.sdk.base.util.JsonUtil;

public final class FocusRunnable implements Runnable {

    public final View target;

    public FocusRunnable(EditText editText) {
        target = editText;
    }

    @Override
    public final void run() {
        target.requestFocus();
        JsonUtil.toggleSoftInput(target, true);
    }
}
