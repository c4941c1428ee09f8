/*
 * Builds a static OkHttpClient for image downloads the first time a loader is constructed. It also
 * keeps the static table of pending requests that ImageCallback drains by URL. The client retries
 * on connection failure and uses a 10-second connect timeout. It gets a disk cache only when the
 * app holds WRITE_EXTERNAL_STORAGE. Each instance carries a listener and a skipOwner flag that
 * ImageCallback checks when notifying.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.PermissionUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
    /**
     * Maps a URL to the list of LoadCallback objects waiting on it; Hashtable synchronizes each
     * single call.
     */
    public static final Hashtable pendingRequests;
    public static OkHttpClient httpClient;
    public LoadCallback listener;
    public boolean skipOwner = false;

    public ImageLoader(Context context) {
        // Double-checked init: only the first constructor builds the client, and later ones reuse
        // it whatever their context.
        if (httpClient == null) {
            synchronized (ImageLoader.class) {
                if (httpClient == null) {
                    Cache cache = null;
                    if (PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        File cacheDir;
                        // The SdkConfig.customUrl path becomes the cache directory if it exists or
                        // can be created; otherwise the app cache subfolder is used.
                        if (SdkConfig.customUrl != null) {
                            if (!(cacheDir = new File(SdkConfig.customUrl)).exists() && !cacheDir.mkdirs()) {
                                cacheDir = new File(context.getApplicationContext().getCacheDir(), "/epaysdk/caches/img/");
                                if (!cacheDir.exists()) {
                                    cacheDir.mkdirs();
                                }
                            }
                        } else {
                            cacheDir = new File(context.getApplicationContext().getCacheDir(), "/epaysdk/caches/img/");
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }
                        }

                        long cacheSize;

                        // The budget is one fiftieth of the filesystem's total bytes, so 16 GB
                        // gives about 343 million bytes before clamping.
                        try {
                            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                            long blockCount = statFs.getBlockCountLong();
                            long blockSize = statFs.getBlockSizeLong();
                            cacheSize = blockCount * blockSize / 50L;
                        } catch (IllegalArgumentException e) {
                            EpayLog.logException("EP0127", e);
                            // StatFs throws for an unusable path, so the 5 MB floor is used.
                            cacheSize = 5242880L;
                        }

                        // This clamps the budget to between 5 MB and 50 MB, so the 16 GB example
                        // ends at 52428800 bytes.
                        cacheSize = Math.max(Math.min(cacheSize, 52428800L), 5242880L);
                        cache = new Cache(cacheDir, cacheSize);
                    }

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(10L, TimeUnit.SECONDS);
                    if (cache != null) {
                        builder.cache(cache);
                    }

                    httpClient = builder.build();
                }
            }
        }

    }

    static {
        pendingRequests = new Hashtable();
    }

    public interface LoadCallback {
        void onError(String message);

        void onLoaded(String url, Bitmap bitmap);
    }
}
