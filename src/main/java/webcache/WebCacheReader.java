/*
 * Finds the single page data file that WebCacheWriter keeps and judges its age. getInstance gives
 * a reader whose CacheFile points at the directory WebCacheWriter.cacheDir picks, or a null
 * CacheFile without an owner engine. getFile then scans that directory, and isStale judges a file
 * name by the save time written after the prefix.
 */
package webcache;

import android.text.TextUtils;

import java.io.File;

/**
 * Reads the page data cache (the object a page handed to WebPageHost.onResult): one file
 * "ne_web_halei_data_<saved millis>" in the engine's cache directory.
 */
public final class WebCacheReader {
    static final String PREFIX = "ne_web_halei_data_";
    /** Cached page data older than this is stale. */
    static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    public final CacheFile cacheFile;

    private WebCacheReader(CacheFile cacheFile) {
        this.cacheFile = cacheFile;
    }

    /** Without an owner engine there is no cache (cacheFile is null). */
    public static WebCacheReader getInstance(Object appEngine) {
        if (appEngine == null) {
            return new WebCacheReader(null);
        }
        return new WebCacheReader(new CacheFile(WebCacheWriter.cacheDir()));
    }

    /** A name that does not carry a save time counts as stale. */
    public static boolean isStale(String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith(PREFIX)) {
            return true;
        }
        try {
            long saved = Long.parseLong(name.substring(PREFIX.length()));
            // For a name saved 25 hours ago the difference is 90,000,000 ms, above the limit, so
            // it is stale; a suffix with letters fails parsing and lands in the catch.
            return System.currentTimeMillis() - saved > MAX_AGE_MS;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static final class CacheFile {
        private final File dir;

        CacheFile(File dir) {
            this.dir = dir;
        }

        /** The newest cache file, or null when there is none. */
        public File getFile() {
            if (dir == null) {
                return null;
            }
            File[] files = dir.listFiles();
            File newest = null;
            if (files != null) {
                for (File f : files) {
                    // Names are compared as strings, so the greatest suffix wins; WebCacheWriter
                    // deletes earlier files before each write, so usually only one matches.
                    if (f.getName().startsWith(PREFIX) && (newest == null || f.getName().compareTo(newest.getName()) > 0)) {
                        newest = f;
                    }
                }
            }
            return newest;
        }
    }
}
