/*
 * Screenshot listener that keeps the loading-dialog state and the Activity it was created for.
 */
package app.core;

import android.app.Activity;

public final class DialogCallback implements ScreenshotDetector.ScreenshotListener {
    public final LoadingDialogState owner;

    public final Activity activity;

    public DialogCallback(LoadingDialogState owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}
