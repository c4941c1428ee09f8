/*
 * Static helpers for screen metrics and UI housekeeping: converting dp to pixels, picking a cache
 * directory, showing or dismissing a progress dialog only while its activity is alive, and reading
 * the default display size. Both dialog helpers share isActivityAlive, and both catch and print
 * any exception instead of passing it on.
 */
package ui.display;

import app.core.TextHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;

public final class DisplayUtils {

    /**
     * Rounds to the nearest pixel. For 10 dp at density 2.75: 27.5 + 0.5 = 28.0, truncated to 28.
     */
    public static int dpToPx(Context context, int dp) {
        if (dp == 0) {
            return 0;
        }
        if (context == null) {// 异常情况，按 2 倍密度估算
            return dp * 2;
        } else {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
        }

    }

    /**
     * Uses external cache storage only when it is mounted, otherwise or on failure the internal
     * cache. A null name from TextHelper.concat becomes empty, so the directory falls back to the
     * cache root itself.
     */
    public static File getAppCacheDir(Context context) {
        StringBuilder dirBuilder = new StringBuilder("epaysdk");
        String dirName = TextHelper.concat(dirBuilder, File.separator, "");
        if (dirName == null) {
            dirName = "";
        }
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = new File(context.getExternalCacheDir(), dirName);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }

        // The mkdirs results are not checked, so this exists test is what decides whether to fall
        // back. The returned directory can still be missing if the internal mkdirs also fails.
        if (appCacheDir == null || !appCacheDir.exists()) {
            appCacheDir = new File(context.getCacheDir(), dirName);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }

        return appCacheDir;
    }

    /**
     * A context that is not an Activity shows the dialog without any check. An Activity context
     * shows it only while not destroyed or finishing, and a null dialog does nothing.
     */
    public static void showDialogSafely(ProgressDialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Context context = dialog.getContext();
            if (!(context instanceof android.app.Activity)) {
                dialog.show();
                return;
            }

            if (isActivityAlive(context)) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false for null and for any context that is not an Activity.
     */
    public static boolean isActivityAlive(Context context) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return false;
    }

    /**
     * Follows the same rules as showDialogSafely, but dismisses.
     */
    public static void dismissDialogSafely(ProgressDialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Context context = dialog.getContext();
            if (!(context instanceof android.app.Activity)) {
                dialog.dismiss();
                return;
            }

            if (isActivityAlive(context)) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null context and a fixed fallback width when no WindowManager is available;
     * otherwise the default display's width from getSize.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            return size.x;
        }

        return 1079;
    }

    /**
     * Behaves like getScreenWidth, but returns the height and has its own fixed fallback.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            return size.y;
        }

        return 1999;
    }
}
