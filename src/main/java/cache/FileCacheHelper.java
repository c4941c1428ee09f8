/*
 * Resolves named folders under the app's cache directory and makes them on first use.
 */
package cache;

import android.content.Context;

import java.io.File;

/**
 * Cache directories of the app, under the context's cache dir.
 */
public final class FileCacheHelper {
    private FileCacheHelper() {
    }

    /** Returns cacheDir/name, creating it when missing. */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // The same path is returned whether the folder existed or was just made; name may hold
        // subfolders, because mkdirs creates the parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
