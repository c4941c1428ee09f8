/*
 * Runs one of two deferred view actions, chosen by an integer kind, with the view cast to the type
 * that kind expects.
 */
package androidx.compose.material.ripple;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public final class RippleActionRunnable implements Runnable {
    public final int kind;
    public final View view;

    public RippleActionRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        // Kind 0 casts to RippleHostView. Every other value casts to ContentLoadingProgressBar, so
        // pairing a kind with the wrong view type throws ClassCastException.
        switch (this.kind) {
            case 0:
                RippleHostView.a((RippleHostView)this.view);
                return;
            default:
                ContentLoadingProgressBar.a((ContentLoadingProgressBar)this.view);
                return;
        }
    }
}
