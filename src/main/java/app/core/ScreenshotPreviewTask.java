/*
 * Shows or refreshes a small floating window that holds a downsampled screenshot, and arms its
 * auto-dismiss. When the dialog state has no view, it inflates the preview, wires a
 * PreviewClickListener and adds the view to the window manager. Later runs reuse that view and
 * only swap the image. The view, bitmap, tag and handler live in LoadingDialogState and are shared
 * with PreviewClickListener and DismissRunnable.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.SystemPropertyUtils;

import java.util.List;

public final class ScreenshotPreviewTask implements Runnable {

    public final LoadingDialogState dialogState;
    public final Activity activity;
    public final String path;

    public ScreenshotPreviewTask(LoadingDialogState dialogState, Activity activity, String str) {
        this.dialogState = dialogState;
        this.activity = activity;
        this.path = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Uses 120 dp converted to pixels as both decode bounds, which keeps the thumbnail bitmap
        // small.
        float dimension = DensityUtil.dpToPx(120, this.activity);
        Bitmap decodeSampled = BitmapUtils.decodeSampledFile(this.path, dimension, dimension);
        LoadingDialogState loadingDialogState = this.dialogState;
        if (loadingDialogState.windowManager == null) {
            loadingDialogState.windowManager = (WindowManager) this.activity.getSystemService("window");
        }
        // A null dialogView means no preview is attached: either none was created yet, or a tap or
        // a failed add cleared it.
        boolean created = loadingDialogState.dialogView == null;
        if (created) {
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.epaysdk_view_screenshot, (ViewGroup) null);
            loadingDialogState.dialogView = inflate;
            inflate.setOnClickListener(new PreviewClickListener(loadingDialogState, this.activity));
        }
        if (created) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = 21;
            Window window = null;
            // When this system property is non-empty, the window gets a different type and borrows
            // a DialogFragment dialog's window token if one is present; the last DialogFragment in
            // the list wins.
            if (!TextUtils.isEmpty(SystemPropertyUtils.get("ro.miui.ui.version.name"))) {
                layoutParams.type = 1000;
                Activity activity = this.activity;
                if (activity instanceof FragmentActivity) {
                    List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof DialogFragment) {
                                window = ((DialogFragment) fragment).getDialog().getWindow();
                            }
                        }
                    }
                }
            } else {
                layoutParams.type = 2005;
            }
            if (window != null && window.getDecorView() != null) {
                layoutParams.token = window.getDecorView().getWindowToken();
            }
            // Size and horizontal offset come from dimension resources.
            layoutParams.width = this.activity.getResources().getDimensionPixelOffset(R.dimen.epaysdk_screen_pre_w);
            layoutParams.height = this.activity.getResources().getDimensionPixelOffset(R.dimen.epaysdk_screen_pre_h);
            layoutParams.flags = 262184;
            layoutParams.x = this.activity.getResources().getDimensionPixelSize(R.dimen.epaysdk_6dp);
            try {
                loadingDialogState.windowManager.addView(loadingDialogState.dialogView, layoutParams);
            } catch (WindowManager.BadTokenException e) {
                EpayLog.report("EP0173", e);
                loadingDialogState.dialogView = null;
                return;
            }
        }
        ((ImageView) loadingDialogState.dialogView.findViewById(R.id.iv_screenshot)).setImageBitmap(decodeSampled);
        // PreviewClickListener passes this path on when the preview is tapped.
        loadingDialogState.tag = this.path;
        // The old bitmap is recycled only after the ImageView holds the new one, so the view never
        // draws a recycled bitmap.
        Bitmap bitmap = loadingDialogState.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            loadingDialogState.bitmap.recycle();
        }
        loadingDialogState.bitmap = decodeSampled;
        // Clearing every pending callback on the handler restarts the 5000 ms dismiss timer on
        // each new screenshot. It also drops any other task queued there, such as a preview that
        // has not run yet.
        loadingDialogState.handler.removeCallbacksAndMessages(null);
        loadingDialogState.handler.postDelayed(new DismissRunnable(loadingDialogState), 5000L);
    }
}
