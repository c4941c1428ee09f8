/*
 * Removes the loading dialog's view from its WindowManager immediately and nulls the field, so a
 * repeated run does nothing.
 */
package app.core;

import android.view.View;

public final class DismissRunnable implements Runnable {
    public final LoadingDialogState state;

    public DismissRunnable(LoadingDialogState owner) {
        this.state = owner;
    }

    @Override
    public final void run() {
        View view = this.state.dialogView;
        if (view != null) {
            this.state.windowManager.removeViewImmediate(view);
            this.state.dialogView = null;
        }
    }
}
