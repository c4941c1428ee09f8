/*
 * Detects new screenshots by watching media content changes. When a MediaObserver sees a change,
 * it reads the newest row of its URI and passes the file path and capture time to checkScreenshot.
 * That method accepts only recent files whose path holds a screenshot keyword and drops paths it
 * has seen before. Through the listener, it then schedules a ScreenshotPreviewTask on the shared
 * dialog handler. The context, startTime, listener and recentPaths are shared by the observers and
 * the check.
 */
package app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.PermissionUtil;

import java.util.ArrayList;

public final class ScreenshotDetector {
    /**
     * Each keyword is matched as a substring of the lowercased path, so a keyword in any letter
     * case in a folder or file name qualifies.
     */
    public static final String[] SCREENSHOT_KEYWORDS = {"截屏", "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};
    /**
     * Columns requested by the query; only _data and datetaken are read back.
     */
    public static final String[] PROJECTION = {"_data", "datetaken", "width", "height"};
    public final Context context;
    public MediaObserver externalObserver;
    public MediaObserver internalObserver;
    public ScreenshotListener listener;
    /**
     * Capture times earlier than this are ignored; at 0, any non-negative capture time passes that
     * test.
     */
    public long startTime = 0;
    public final ArrayList<String> recentPaths = new ArrayList<>();

    public final class MediaObserver extends ContentObserver {
        public final Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override // android.database.ContentObserver
        public final void onChange(boolean z) {
            super.onChange(z);
            handleMediaContentChange(this.uri);
        }

        /**
         * Needs a context and storage read permission; without either it only logs and returns.
         */
        private void handleMediaContentChange(Uri uri) {
            Context context = ScreenshotDetector.this.context;
            if (context == null) {
                DebugLog.log("handleMediaContentChange:context is null");
                return;
            }
            if (!PermissionUtil.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                DebugLog.log("no permission:read screenshot uri");
                return;
            }
            Cursor cursor = null;
            try {
                try {
                    // Sorting by date_added descending with limit 1 fetches only the newest media
                    // row, which checkScreenshot then judges.
                    cursor = context.getContentResolver().query(uri, ScreenshotDetector.PROJECTION, null, null, "date_added desc limit 1");
                    if (cursor == null) {
                        DebugLog.log("Deviant logic.");
                        // Every way out closes the cursor if it is still open, including the outer
                        // catch that rethrows other throwables.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        return;
                    }
                    if (!cursor.moveToFirst()) {
                        DebugLog.log("Cursor no data.");
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                        return;
                    }
                    int columnIndex = cursor.getColumnIndex("_data");
                    int columnIndex2 = cursor.getColumnIndex("datetaken");
                    String string = cursor.getString(columnIndex);
                    long j = cursor.getLong(columnIndex2);
                    ScreenshotDetector.this.checkScreenshot(string, j);
                    if (cursor.isClosed()) {
                        return;
                    }
                    cursor.close();
                } catch (Exception e) {
                    // Query or read failures are reported under a code and swallowed, so the
                    // observer keeps handling later changes.
                    EpayLog.report("EP0172", e);
                    if (cursor == null || cursor.isClosed()) {
                        return;
                    }
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw th;
            }
        }
    }

    public interface ScreenshotListener {
    }

    public ScreenshotDetector(Context context) {
        if (context != null) {
            this.context = context;
        } else {
            throw new IllegalArgumentException("The context must not be null.");
        }
    }

    /**
     * Example: /Pictures/Screenshots/Screenshot_1.png taken 3000 ms ago with startTime 0 matches
     * "screenshot" and passes. The same file taken 12000 ms ago fails the 10-second window.
     */
    public final void checkScreenshot(String path, long dateTaken) {
        long since = this.startTime;
        boolean isScreenshot = false;
        if (dateTaken >= since && System.currentTimeMillis() - dateTaken <= 10000 && !TextUtils.isEmpty(path)) {
            String lowerCase = path.toLowerCase();
            for (String keyword : SCREENSHOT_KEYWORDS) {
                if (lowerCase.contains(keyword)) {
                    isScreenshot = true;
                    break;
                }
            }
        }
        if (!isScreenshot) {
            DebugLog.log("Media content changed, but not screenshot: path = " + path + "; date = " + dateTaken);
            return;
        }
        DebugLog.log("ScreenShot: path = " + path + "; date = " + dateTaken);
        // With no listener the path is not added to recentPaths either.
        if (this.listener == null) {
            return;
        }
        // Remember recent paths so that one screenshot is shown only once
        boolean isDuplicate = false;
        if (this.recentPaths.contains(path)) {
            isDuplicate = true;
        } else {
            // Caps the history: at 20 entries the five oldest are dropped before adding, so the
            // size goes from 20 to 16 and never exceeds 20.
            if (this.recentPaths.size() >= 20) {
                for (int i = 0; i < 5; i++) {
                    this.recentPaths.remove(0);
                }
            }
            this.recentPaths.add(path);
        }
        if (!isDuplicate) {
            // The listener must be a DialogCallback; its owner state and activity feed the preview
            // task.
            DialogCallback previewListener = (DialogCallback) this.listener;
            if (!TextUtils.isEmpty(path)) {
                LoadingDialogState dialogState = previewListener.owner;
                // Posted with a 200 ms delay onto the dialog state's handler, so the preview runs
                // on that handler's thread.
                dialogState.handler.postDelayed(new ScreenshotPreviewTask(dialogState, previewListener.activity, path), 200L);
            }
        }
    }
}
