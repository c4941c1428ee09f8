/*
 * Shared mutable state for the loading dialog: the window manager, the current view, a handler, a
 * bitmap and a tag. DismissRunnable clears dialogView after removing the view.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;

public final class LoadingDialogState {
    public static LoadingDialogState instance;
    public final HashMap cache = new HashMap();
    public WindowManager windowManager;
    public Bitmap bitmap;
    public Handler handler;
    public View dialogView;
    public String tag;
}
