/*
 * Stores a page's data object as the only cache file. Store.save clears earlier files carrying the
 * prefix, then serializes the object into a new file named after the current time, which
 * WebCacheReader later finds and ages. cacheDir is shared with the reader so both use the same
 * directory, and canWrite reports whether a write can happen at all.
 */
package webcache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import webcore.EngineManager;

/**
 * Writes the page data cache read by WebCacheReader: the object is Java-serialized into
 * "ne_web_halei_data_<now>", replacing the earlier file.
 */
public final class WebCacheWriter {
    public static final WebCacheWriter instance = new WebCacheWriter();

    public final Store store = new Store();

    private WebCacheWriter() {
    }

    static File cacheDir() {
        EngineManager engine = EngineManager.getInstance();
        if (!TextUtils.isEmpty(engine.cachePath)) {
            return new File(engine.cachePath);
        }
        // A non-empty cachePath wins; otherwise the H5_Cache folder under the app cache directory
        // is used, and null is returned before a context is set.
        return engine.context != null ? new File(engine.context.getCacheDir(), "H5_Cache") : null;
    }

    /** Only with an owner engine and a cache directory. */
    public static boolean canWrite(Object appEngine) {
        return appEngine != null && cacheDir() != null;
    }

    public static final class Store {
        /** Objects that are not Serializable are not stored. */
        public void save(Object result) {
            File dir = cacheDir();
            if (dir == null || !(result instanceof Serializable)) {
                return;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Earlier files are removed first, so a failed write below leaves no cache rather than
            // an older one.
            File[] old = dir.listFiles();
            if (old != null) {
                for (File f : old) {
                    if (f.getName().startsWith(WebCacheReader.PREFIX)) {
                        f.delete();
                    }
                }
            }
            File file = new File(dir, WebCacheReader.PREFIX + System.currentTimeMillis());
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(result);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the half-written file so the reader does not pick up a partial stream.
                file.delete();
            }
        }
    }
}
